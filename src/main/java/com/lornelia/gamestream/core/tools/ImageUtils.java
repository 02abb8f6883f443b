/*
 * Two static helpers that hand image saving to background tasks on the shared GameStreamExecutor.
 * downloadImage first loads the URL as a Bitmap through DLImageLoader. On success it passes that
 * bitmap, the URL and the caller's callback to a SaveImageTask, which then reports the outcome. On
 * failure it reports onDownload(false, null, null) directly. saveScreenCut wraps a captured Image
 * in a SaveScreenshotTask in the same way.
 */
package com.lornelia.gamestream.core.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.Image;

import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.loader.IDLImageCallback;
import com.lornelia.gamestream.core.task.SaveImageTask;
import com.lornelia.gamestream.core.task.SaveScreenshotTask;
import com.lornelia.gamestream.core.utils.GameStreamExecutor;

/**
 * 图片工具类
 */
public class ImageUtils {
    /**
     * 下载图片
     * @param context
     * @param url       图片的Url
     * @param callback  下载完毕的回调
     */
    public static void downloadImage(final Context context, final String url,
                                     final SaveImageTask.DownloadCallback callback) {

        // Both size arguments are passed as 0. The result arrives asynchronously, so this method
        // returns before anything is saved.
        DLImageLoader.getInstance().loadAsBitmap(context, url, 0, 0, new IDLImageCallback() {
            // Only the path/bitmap overload of onSuccess does any work; the no-argument one is
            // left empty.
            @Override
            public void onSuccess() {
            }

            @Override
            public void onSuccess(String path, Bitmap bitmap) {
                // The callback is handed to the save task, so a successful load is reported only
                // after saving, from that task, not from here.
                SaveImageTask currentDownload = new SaveImageTask(context, bitmap, callback);
                // The URL is the task's single execute parameter.
                currentDownload.executeOnExecutor(GameStreamExecutor.getInstance().getExecutor(), new String[]{url});
            }

            @Override
            public void onFail(Throwable throwable) {
                // A null callback is allowed; a failed load is then not reported to anyone.
                if (callback != null) {
                    callback.onDownload(false, null, null);
                }
            }
        });
    }

    /**
     * 保存截屏的图片
     *
     * @param context
     * @param image
     * @param callback 图片保存完毕的回调
     */
    public static void saveScreenCut(Context context, Image image, SaveScreenshotTask.ScreenSaveCallback callback) {
        // The Image is handed to the task as its single parameter, and the task reports through
        // the callback when it finishes.
        SaveScreenshotTask currentScreenCut = new SaveScreenshotTask(context, callback);
        currentScreenCut.executeOnExecutor(GameStreamExecutor.getInstance().getExecutor(), new Image[]{image});
    }
}
