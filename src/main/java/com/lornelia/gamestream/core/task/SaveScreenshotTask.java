/*
 * Saves a screen capture on a background thread: the first plane of the first Image is copied into
 * a bitmap, cropped to the image size, written as PNG to a DLPicture folder under the public DCIM
 * directory, and handed to the media scanner. The callback gets onStartSave before the work and
 * one onSavePic per outcome. Early failures report from the background thread and a finished scan
 * reports from the scanner. resultBitmap is set only in onPostExecute, so callbacks made before
 * that runs pass null.
 */
package com.lornelia.gamestream.core.task;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.Image;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.GSLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

@TargetApi(19)
public class SaveScreenshotTask extends AsyncTask<Image, Void, Bitmap> implements MediaScannerConnection.OnScanCompletedListener {

    /**
     * Weak, so the task does not keep the context alive; if the context has been collected, the
     * scan is skipped and failure is reported.
     */
    private WeakReference<Context> contextRef;
    private Bitmap resultBitmap;
    private ScreenSaveCallback callback;

    public SaveScreenshotTask(Context context, ScreenSaveCallback callback) {
        contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(Image... image) {
        FileOutputStream fos;
        Bitmap bitmap = null;

        // This callback runs on the background thread, not the UI thread.
        if (image == null || image.length < 1 || image[0] == null) {
            if (callback != null) {
                callback.onSavePic(false, null, null, resultBitmap);
            }
            return null;
        }
        // save directory under DCIM
        File mediaStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM), "DLPicture");
        boolean isMkDirs = mediaStorageDir.mkdirs();
        GSLog.info("SaveScreenCutTask isMkDirs: " + isMkDirs);
        final Image PicMadia = image[0];
        int width = PicMadia.getWidth();
        int height = PicMadia.getHeight();
        final Image.Plane[] planes = PicMadia.getPlanes();
        final ByteBuffer buffer = planes[0].getBuffer();
        int pixelStride = planes[0].getPixelStride();
        int rowStride = planes[0].getRowStride();
        // Bytes per row beyond the visible pixels: with rowStride 4352, pixelStride 4 and width
        // 1080 it is 32, so the temporary bitmap is 1088 pixels wide and is then cropped back to
        // 1080.
        int rowPadding = rowStride - pixelStride * width;
        Bitmap bitmap2 = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
        bitmap2.copyPixelsFromBuffer(buffer);
        bitmap = Bitmap.createBitmap(bitmap2, 0, 0, width, height);
        // The Image is closed once its pixels are copied, so its buffer must not be used past this
        // point.
        PicMadia.close();
        File file = null;
        if (null != bitmap) {
            try {
                // The name comes from the current date, and an existing file with the same name is
                // overwritten.
                file = new File(mediaStorageDir, "DLPicture" + "_" + CommonUtils.getDate() + ".png");
                if (!file.exists()) {//create
                    boolean isCreateNewFile = file.createNewFile();
                    GSLog.info("SaveScreenCutTask isCreateNewFile: " + isCreateNewFile);
                }
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                if (callback != null) {
                    callback.onSavePic(false, null, null, this.resultBitmap);
                }
                return null;
            }
        }
        Context context = contextRef.get();
        if (context != null && file != null) {
            // Passing this as the listener makes onScanCompleted deliver the final result.
            MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, this);
        } else {
            if (callback != null) {
                callback.onSavePic(false, null, null, this.resultBitmap);
            }
        }
        return bitmap;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onStartSave();
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // A null uri or an empty path counts as failure, and whatever path and uri came back are
        // still passed on.
        if (uri == null || TextUtils.isEmpty(path)) {//failed
            if (callback != null) {
                callback.onSavePic(false, path, uri, this.resultBitmap);
            }
            return;
        }
        if (callback != null) {
            callback.onSavePic(true, path, uri, this.resultBitmap);
        }
    }

    @Override
    protected void onPostExecute(Bitmap aVoid) {
        super.onPostExecute(aVoid);
        this.resultBitmap = aVoid;
    }

    public interface ScreenSaveCallback {
        void onStartSave();

        void onSavePic(boolean success, String path, Uri uri, Bitmap bitmap);
    }
}
