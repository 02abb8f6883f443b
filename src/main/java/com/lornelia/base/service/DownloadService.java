/*
 * Downloads an update APK over HTTP inside a bound service and reports progress both to a caller
 * callback and to a status-bar notification. A client binds, gets the instance from DownloadBinder
 * and calls downloadApk. That method either installs a file already on disk whose MD5 matches the
 * one stored after an earlier download, or starts the service itself and enqueues an OkHttp call
 * that streams the body to the app file on a worker thread. The worker posts messages coded by
 * what (0 start, 1 error, 2 progress, 3 done) to a main-looper Handler, which drives the callback
 * and notification and ends the service through finishDownload. Progress and error handling use
 * notificationManager and notificationBuilder, which setupNotification fills when onStartCommand
 * runs after downloadApk's startService call.
 */
package com.lornelia.base.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.lornelia.base.appupdate.AppUtils;
import com.lornelia.base.db.SPController;
import com.lornelia.base.io.appupdate.UpdateAppBean;
import com.lornelia.base.util.HashUtils;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.GSLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadService extends Service {

    /**
     * Returned from onBind, so bound clients reach this same instance and can call downloadApk on
     * it.
     */
    private DownloadBinder binder = new DownloadBinder();

    /**
     * Replaced on each downloadApk call and read by the handler, so messages from an earlier
     * download report to the latest callback.
     */
    private AppUpdateDownloadCallback callback;

    private UpdateAppBean updateBean;

    public DownloadService() {
    }

    /**
     * Static, so it is shared by all instances; set when a download begins and cleared in
     * finishDownload and onDestroy.
     */
    public static boolean mIsRunning = false;

    //上次通知的下载进度，进度未变化时不重复发送消息
    private float lastProgress = 0.0f;

    /**
     * 通知
     */
    private NotificationManager notificationManager;
    /**
     * Created in setupNotification; every notify and cancel uses id 0, so each update replaces the
     * same status-bar entry.
     */
    private NotificationCompat.Builder notificationBuilder;

    /**
     * 下载apk
     *
     * @param updateBean 更新的对象(携带了下载的url地址)
     * @param callback 回调
     */
    public void downloadApk(UpdateAppBean updateBean, final AppUpdateDownloadCallback callback) {
        mIsRunning = true;
        this.callback = callback;
        this.updateBean = updateBean;

        //检查url是否为空
        if (TextUtils.isEmpty(updateBean.getApkFileUrl())) {
            if (this.callback != null) {
                this.callback.onError(getApplicationContext().getResources().getString(R.string.dl_download_address_error));
            }
            showError(getApplicationContext().getResources().getString(R.string.dl_download_address_error));
            return;
        }
        // Same file the worker thread later writes, so a finished download overwrites any earlier
        // copy.
        final File file = AppUtils.getAppFile(updateBean);

        // If the file on disk hashes to the MD5 stored under the APK name (written when a download
        // completes), it is installed without downloading again. The non-empty check stops an
        // empty hash from matching the empty default returned when nothing was stored.
        if (!TextUtils.isEmpty(HashUtils.getFileMD5(file)) && HashUtils.getFileMD5(file).equals(SPController.getInstance().getString(AppUtils.getApkName(updateBean), ""))) {
            AppUtils.installApp(getApplicationContext(), file);
            if (this.callback != null) {
                this.callback.onCompleted(file);
            }
            finishDownload();
            return;
        }

        // Starting the service keeps it alive independently of bindings and triggers
        // onStartCommand, which builds the notification; when Android refuses to start a service
        // (IllegalStateException), nothing is downloaded.
        try {
            final Intent intent = new Intent(this, DownloadService.class);
            startService(intent);
        }catch (IllegalStateException e){
            GSLog.warning("DownloadService IllegalStateException e : "+e.getMessage());
            return;
        }

        // Reports onStart through the handler, so it runs on the main thread.
        handler.sendEmptyMessage(0);

        Request request = new Request.Builder()
                .url(updateBean.getApkFileUrl())
                .build();

        // enqueue runs the request on an OkHttp worker thread, so both callbacks below pass
        // results to the handler instead of touching the callback or notification directly.
        Call call = new OkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message downMessage = Message.obtain();
                downMessage.what = 1;
                downMessage.obj = e.getMessage();
                handler.sendMessage(downMessage);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx status or missing body becomes the same error message (what 1) as a
                // network failure.
                if (!response.isSuccessful() || response.body() == null) {
                    Message downMessage = Message.obtain();
                    downMessage.what = 1;
                    downMessage.obj = getApplicationContext().getResources().getString(R.string.dl_download_error);
                    handler.sendMessage(downMessage);
                    return;
                }

                InputStream inputStream = null;
                FileOutputStream fos = null;
                byte[] buf = new byte[1024];
                int len;
                long total = 0;
                try {
                    inputStream = response.body().byteStream();
                    // Total byte count, used as the progress denominator and sent as obj of each
                    // progress message.
                    long allTotal = response.body().contentLength();
                    File file = AppUtils.getAppFile(updateBean);
                    if (file.exists()) {
                        file.delete();
                        file.createNewFile();
                    }
                    fos = new FileOutputStream(file);
                    while ((len = inputStream.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        total = total + len;
                        // For example, 512000 bytes of 1024000 gives 0.5 * 100 = 50; a message
                        // goes out only when the integer percent changes, so the 1 KB buffer
                        // yields one message per percent step rather than one per chunk.
                        int progress = (int) (total * 1.0f / allTotal * 100);
                        if (lastProgress != progress) {
                            Message downLoadingMessage = Message.obtain();
                            downLoadingMessage.what = 2;
                            downLoadingMessage.obj = allTotal;
                            downLoadingMessage.arg1 = progress;
                            handler.sendMessage(downLoadingMessage);
                            lastProgress = progress;
                        }
                    }
                    fos.flush();
                    Message downloadCompleteMessage = Message.obtain();
                    downloadCompleteMessage.what = 3;
                    downloadCompleteMessage.obj = file.getAbsoluteFile();
                    handler.sendMessage(downloadCompleteMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message downMessage = Message.obtain();
                    downMessage.what = 1;
                    downMessage.obj = getApplicationContext().getResources().getString(R.string.dl_download_error);
                    handler.sendMessage(downMessage);
                }finally {
                    try {
                        if (inputStream != null)
                            inputStream.close();
                        if (fos != null)
                            fos.close();
                    }catch (Exception e){
                        // A close failure also updates the notification and stops the service
                        // through showError.
                        showError(getApplicationContext().getResources().getString(R.string.dl_download_error));
                    }
                }
            }
        });
    }

    /**
     * Bound to the main looper, so callback and notification updates run on the UI thread
     * whichever thread sent the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //开始下载
                case 0:
                    if (callback != null) callback.onStart();
                    break;
                //下载失败
                case 1:
                    // On error the progress notification is removed before the callback is told
                    // and the service stops.
                    notificationManager.cancel(0);
                    if (callback != null) callback.onError((String) msg.obj);
                    finishDownload();
                    break;
                //下载中
                case 2:
                    long allTotal = (long) msg.obj;
                    int progress = msg.arg1;
                    if (callback != null) callback.onProgress(progress, allTotal);

                    String notifyTitle;
                    if(updateBean != null && !TextUtils.isEmpty(updateBean.getFileName())){
                        notifyTitle = String.format(getApplicationContext().getResources().getString(R.string.dl_downloading_format), updateBean.getFileName());
                    }else{
                        notifyTitle = getApplicationContext().getResources().getString(R.string.dl_downloading);
                    }
                    notificationBuilder.setContentTitle(notifyTitle);
                    // The fixed locale keeps the percent text the same across device languages,
                    // e.g. 42 becomes "42%".
                    notificationBuilder.setContentText(String.format(Locale.CHINESE, "%d%%", progress));
                    // Determinate bar with a maximum of 100, matching the percent computed on the
                    // worker thread.
                    notificationBuilder.setProgress(100, progress, false);
                    notificationBuilder.setWhen(System.currentTimeMillis());
                    Notification notification = notificationBuilder.build();
                    notificationManager.notify(0, notification);
                    break;
                case 3:
                    //下载完成
                    File file = (File) msg.obj;
                    if (file != null) {
                        // Stores the file's MD5 under the APK name so the cached-file check in
                        // downloadApk can reuse this file next time.
                        SPController.getInstance().setStringValue(AppUtils.getApkName(updateBean), HashUtils.getFileMD5(file));
                    }

                    try {
                        // In the background the notification becomes a tap-to-install entry; in
                        // the foreground the installer is launched at once and the notification
                        // removed.
                        if (!AppUtils.isAppOnForeground(getApplicationContext()) && notificationBuilder != null) {
                            Log.d("BY", "[DownloadService-finish-background]");

                            //点击通知安装应用
                            Intent installAppIntent = AppUtils.getInstallAppIntent(DownloadService.this, file);
                            // FLAG_UPDATE_CURRENT makes an existing pending intent with request
                            // code 0 take this install intent's extras.
                            PendingIntent pendingIntent = PendingIntent.getActivity(DownloadService.this, 0, installAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            notificationBuilder.setContentIntent(pendingIntent);

                            String downloadCompleteTitle;
                            if(updateBean != null && !TextUtils.isEmpty(updateBean.getFileName())){
                                downloadCompleteTitle = updateBean.getFileName();
                            }else{
                                downloadCompleteTitle = getApplicationContext().getResources().getString(R.string.dl_download_completed_title_default);
                            }
                            notificationBuilder.setContentTitle(downloadCompleteTitle);
                            notificationBuilder.setContentText(getApplication().getResources().getString(R.string.dl_download_completed_install));
                            // Zero values remove the progress bar from the finished notification.
                            notificationBuilder.setProgress(0, 0, false);
                            notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
                            Notification completedNotify = notificationBuilder.build();
                            // Assigning flags replaces the ongoing flag set in setupNotification,
                            // so the entry can be dismissed and is cleared when tapped.
                            completedNotify.flags = Notification.FLAG_AUTO_CANCEL;
                            notificationManager.notify(0, completedNotify);
                        } else {
                            AppUtils.installApp(DownloadService.this, file);
                            notificationManager.cancel(0);
                        }
                    } catch (Exception e) {
                        // The "3" suffix marks a failure in the completion stage; onCompleted is
                        // still called afterwards.
                        showError(getApplicationContext().getResources().getString(R.string.dl_download_error) + "3");
                    }

                    if (callback != null)
                        callback.onCompleted(file);
                    finishDownload();
                    break;

            }
        }
    };

    /**
     * 返回binder
     *
     * @param intent intent
     * @return IBinder
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    @Override
    public void onDestroy() {
        // Also clears the notification and the running flag when the service is stopped without
        // finishDownload.
        if (notificationManager != null) {
            notificationManager.cancel(0);
            notificationManager = null;
        }
        mIsRunning = false;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it restarts the service itself; no notification is
        // built then.
        if (intent != null) {
            setupNotification();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
        // Drops both notification objects, so setupNotification has to run again before the
        // handler's progress or completion updates.
        notificationManager.cancel(0);
        notificationManager = null;
        notificationBuilder = null;
    }

    /**
     * 创建通知
     */
    private void setupNotification() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        // From Android 8 on, notifications need a channel; the id "1001" must match the one given
        // to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("1001", getString(R.string.dl_app_name), NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            notificationManager.createNotificationChannel(channel);
        }
        notificationBuilder = new NotificationCompat.Builder(this, "1001");
        notificationBuilder.setContentTitle(getApplicationContext().getResources().getString(R.string.dl_download_start));
        notificationBuilder.setContentText(getApplicationContext().getResources().getString(R.string.dl_download_connecting_server));
        // Ongoing keeps the user from swiping the entry away during the download.
        notificationBuilder.setOngoing(true);
        notificationBuilder.setSmallIcon(R.mipmap.dl_ic_download);
        notificationBuilder.setLargeIcon(AppUtils.drawableToBitmap(AppUtils.getAppIcon(getApplicationContext())));
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);

        notificationBuilder.setWhen(System.currentTimeMillis());
        Notification notification = notificationBuilder.build();
        notificationManager.notify(0, notification);
    }


    /**
     * 错误的状态显示
     *
     * @param errorTip 错误提示
     */
    private void showError(String errorTip) {
        // The notification is updated only if it was built, but the download is always finished.
        if (notificationBuilder != null) {
            notificationBuilder.setContentTitle("").setContentText(errorTip);
            Notification notification = notificationBuilder.build();
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(0, notification);
        }
        finishDownload();
    }

    /**
     * stopSelf ends the started state; the service keeps running while clients are still bound.
     */
    private void finishDownload() {
        mIsRunning = false;
        stopSelf();
    }

    public class DownloadBinder extends Binder {

        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    /**
     * For an empty URL or a reused cached file, these run on the thread that called downloadApk;
     * for all other events they run on the main thread through the handler.
     */
    public interface AppUpdateDownloadCallback {
        void setMax(long max);

        void onStart();

        void onProgress(float progress, long total);

        boolean onCompleted(File file);

        void onError(String error);
    }
}
