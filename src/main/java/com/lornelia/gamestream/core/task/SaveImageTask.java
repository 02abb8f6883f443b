/*
 * Writes a bitmap into a DLPicture folder under the public DCIM directory, then asks the media
 * scanner to index it and reports through DownloadCallback. Failures are reported directly from
 * doInBackground on the worker thread. Success is reported from onScanCompleted once the scanner
 * returns a path and a uri.
 */
package com.lornelia.gamestream.core.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.GSLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

public class SaveImageTask extends AsyncTask<String, Void, Boolean> implements MediaScannerConnection.OnScanCompletedListener {

    // Weak references will still allow the Activity to be garbage-collected
    private final WeakReference<Context> contextRef;
    private Bitmap bitmap;
    private DownloadCallback callback;

    public SaveImageTask(Context context, Bitmap bitmap, DownloadCallback callback) {
        contextRef = new WeakReference<>(context);
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        File rootFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "DLPicture");
        if (!rootFile.exists()) {
            // A failed mkdirs is only logged; the FileOutputStream below would then fail and take
            // the failure path.
            boolean isSuc = rootFile.mkdirs();
            GSLog.info("isSuc: " + isSuc);
        }
        String filePath = params[0];
        Context context = contextRef.get();
        File imageFile = null;
        // If the weakly held context has been collected, no file is written and imageFile stays
        // null, which leads to the failure result below.
        if (context != null) {
            try {
                // Name is DLPicture_ plus CommonUtils.getDate() with a .png suffix, while the
                // bitmap is encoded as JPEG at quality 100.
                imageFile = new File(rootFile, "DLPicture" + "_" + CommonUtils.getDate() + ".png");
                FileOutputStream fos = new FileOutputStream(imageFile.getAbsolutePath());
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
            } catch (Exception e) {
                if (callback != null) {
                    callback.onDownload(false, null, null);
                }
                return false;
            }
        }
        if (imageFile == null) {
            if (callback != null) {
                callback.onDownload(false, null, null);
            }
            return false;
        } else {
            // Returning true only means the scan was requested; the callback fires later, from
            // onScanCompleted.
            MediaScannerConnection.scanFile(context,
                    new String[]{imageFile.toString()},
                    null,
                    this);
            return true;
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (callback != null) {
            // Success needs both a non-empty path and a non-null uri.
            if (!TextUtils.isEmpty(path) && uri != null) {
                callback.onDownload(true, path, uri);
            } else {
                callback.onDownload(false, null, null);
            }
        }
    }

    public interface DownloadCallback {
        void onDownload(boolean isSuc, String path, Uri uri);
    }
}
