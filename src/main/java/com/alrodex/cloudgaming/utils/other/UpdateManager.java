/*
 * Asks the server whether a newer app build exists and runs the update flow that follows.
 * checkUpdate sends a hashed request built from the channel code, a fixed version and a random
 * nonce. On a reply it notifies an optional UpdateCallback and, when showDialog is set, shows a
 * DownloadDialog for an optional or forced update. The static startDownload and downloadAndInstall
 * first request storage permissions and then download the APK through AppDownloadManager. Progress
 * goes either to caller-supplied views via DownloadPermissionCallback or to a static
 * UpdateProgressDialog, and completion installs the APK and finishes all activities.
 */
package com.alrodex.cloudgaming.utils.other;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.DLApplication;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.AppInfo;
import com.alrodex.cloudgaming.bean.MessageEvent;
import com.alrodex.cloudgaming.bean.Update;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.utils.ActivityStack;
import com.alrodex.cloudgaming.utils.MD5.ChannelUtils;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.MD5.NonceGenerator;
import com.alrodex.cloudgaming.utils.permission.PermissionUtils;
import com.alrodex.cloudgaming.utils.other.log.LogUtil;
import com.alrodex.cloudgaming.widget.ToastHelper;
import com.alrodex.cloudgaming.widget.dialog.DownloadDialog;
import com.alrodex.cloudgaming.widget.dialog.UpdateProgressDialog;

import java.io.File;
import java.util.HashMap;

public class UpdateManager {

	public static ChangeQuickRedirect changeQuickRedirect;

	private Context context;

	/**
	 * Computed once at class load from the external storage root; the image, download and patch
	 * paths are all built under it.
	 */
	private static final String storageRoot = Environment.getExternalStorageDirectory()
			+ File.separator + "netBar" + File.separator;
	public static final String imageDir = storageRoot + "img" + File.separator;
	public static final String downloadDir = storageRoot + "download" + File.separator;

	public static final String patchDir = storageRoot + "patch" + File.separator;

	/**
	 * Static and reassigned on each grant; the download listener reads this field on every update,
	 * so it always drives the most recently created progress dialog.
	 */
	private static UpdateProgressDialog downloadDialog;

	private static DownloadDialog updateDialog;

	/**
	 * When false, the UpdateCallback still fires but no dialog is shown.
	 */
	private boolean showDialog = true;

	public static String getDownloadDir() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
				2537, new Class[0], String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		// The directory is created on every call before its path is returned.
		FileUtils.createDir(downloadDir);
		return downloadDir;
	}

    public UpdateManager(Context context) {
        this.context = context;
    }

	public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}

	public void checkUpdateDefault(){
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
				false, 2532, new Class[0], Void.TYPE).isSupported) {
			return;
		}

		// Runs the check with no callback, so the result is only visible through the dialog.
		checkUpdate(null);
	}

	public void checkUpdate(UpdateCallback callback) {
		if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 2533,
				new Class[]{UpdateCallback.class}, Void.TYPE).isSupported) {
			return;
		}

		// The channel read from the APK via Walle is preferred; ChannelUtils is consulted only
		// when that returns null.
		String channel_code = com.meituan.android.walle.WalleChannelReader.getChannel(DLApplication.getAppContext());
        if (channel_code == null) {
            channel_code = ChannelUtils.getChannel(DLApplication.getAppContext());
        }


		// A fixed literal, sent as-is whatever build is installed.
		final String version = "1.2.4";
		final HashMap<String, String> mapParams = new HashMap<>();
		mapParams.put("channel_code",channel_code);
		mapParams.put("version", version);
		// A fresh 40-character nonce makes each request's hashed parameters differ.
		String nonce = NonceGenerator.randomString(40);

		mapParams.put("nonce", nonce);
		// The hash input is built from the map as it stands, holding channel_code, version and
		// nonce; any parameter meant to be included must be put before this line.
		mapParams.put("auth", Md5Util.md5(DeviceSignUtils.buildSignedParams(mapParams)));

		ServiceFactory.create(context).checkUpdate(mapParams, new ResponseCallback2() {
			@Override
			public void onSuccess(BaseResponse2 data) {
				if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 2540, new Class[]{BaseResponse2.class}, Void.TYPE).isSupported) {
					return;
				}
				// The response is cast to Update, so a reply of another BaseResponse2 type would
				// throw ClassCastException here.
				handleUpdate((Update) data);
			}

			public void handleUpdate(Update update) {
				if (PatchProxy.proxy(new Object[]{update}, this, changeQuickRedirect, false, 2538, new Class[]{Update.class}, Void.TYPE).isSupported) {
					return;
				}
				// A null response or null data returns without notifying the callback, so a caller
				// may get no callback at all.
				if (update == null) {
					return;
				}
				Update.DataBean dataBean = update.getData();
				if (dataBean == null) {
					return;
				}
				// The callback is notified before the showDialog check, so it runs whether or not
				// a dialog follows.
				if(callback != null){
					callback.onUpdateChecked(true, dataBean);
				}
				int is_update = dataBean.getIs_update();
				String msg = dataBean.getMsg();
				String apk_url = dataBean.getApk_url();

				if (is_update != 0) {
					LogUtil.logVerbose("UpdateManger发送事件 " + MessageEvent.EventCode.Update);
				}

				if(!showDialog){
					return;
				}
				// A value of 1 gives a non-forced dialog and 2 a forced one; any other value, e.g.
				// 0, or an empty apk_url shows nothing.
				if (is_update== 1) {
					if (!TextUtils.isEmpty(apk_url)) {
						showUpdateDialog( msg, apk_url,false);
					}
				} else if (is_update== 2) {
					if (!TextUtils.isEmpty(apk_url)) {
						showUpdateDialog(msg, apk_url,true);
					}
				}
			}

			@Override
			public void onError2(String message, int status) {
				if (PatchProxy.proxy(new Object[]{message, status}, this, changeQuickRedirect, false, 2539, new Class[]{String.class, int.class}, Void.TYPE).isSupported) {
					return;
				}
				// On failure the callback gets false with null data, and the server message is
				// always shown as a toast.
				if(callback != null){
					callback.onUpdateChecked(false, null);
				}
				ToastHelper.getInstance(context).show(message);
			}

		});
	}


    public void showUpdateDialog(String content, String apkurl, boolean isForce) {
		if (PatchProxy.proxy(new Object[]{content, apkurl, new Byte(isForce ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2534, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// Each call replaces the static updateDialog. setCancelable(false) stops the back key from
		// dismissing it, so the dialog itself must close it.
		updateDialog = new DownloadDialog(context, isForce, content, apkurl);
		updateDialog.setCancelable(false);
		updateDialog.show();
	}

	public static void startDownload(final Context context, Button button, LinearLayout layout, LinearLayout second, ProgressBar progressBar, String url) {
		if (PatchProxy.proxy(new Object[]{context, button, layout, second, progressBar, url}, null, changeQuickRedirect, true, 2535, new Class[]{Context.class, Button.class, LinearLayout.class, LinearLayout.class, ProgressBar.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		// The context must be a FragmentActivity or the cast throws; the views and URL travel
		// inside the permission callback to the download listener.
		PermissionUtils.getInstance((FragmentActivity) context).requestPermissions(context,
				new DownloadPermissionCallback(layout, second, url, context, button, progressBar)
				, Manifest.permission.WRITE_EXTERNAL_STORAGE
				, Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	public static void downloadAndInstall(final Context context, String url, String message) {
		if (PatchProxy.proxy(new Object[]{context, url, message}, null, changeQuickRedirect, true, 2536, new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		// The same FragmentActivity cast applies. onDenied is empty, so a refused permission ends
		// the flow with no feedback.
		PermissionUtils.getInstance((FragmentActivity) context).requestPermissions(context,
				new PermissionUtils.PermissionCallback() {
					@Override
					public void onGranted() {
						if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2544, new Class[0], Void.TYPE).isSupported) {
							return;
						}
						Log.e("quanxian", "ww");
						// getDownloadDir makes sure the directory exists, then
						// AppDownloadManager.deleteDirectory is applied to it before the new
						// download begins.
						AppDownloadManager.deleteDirectory(getDownloadDir());
						downloadDialog = new UpdateProgressDialog(context);
						downloadDialog.setContentText(message);
						downloadDialog.show();

						// The task's id and package name are both the app's own package name, and
						// only the URL comes from the caller.
						AppInfo taskInfo = new AppInfo();
						taskInfo.setUrl(url);
						taskInfo.setId(context.getPackageName());
						taskInfo.setPackage_name(context.getPackageName());

						AppDownloadManager.getInstance().downloadWithListener(taskInfo, new AppDownloadManager.DownloadListener2() {
							@Override
							public void onDownloadUpdate(AppInfo downloadInfo, int progress, byte status) {
								if (PatchProxy.proxy(new Object[]{downloadInfo, new Integer(progress), new Byte(status)}, this, changeQuickRedirect, false, 2545, new Class[]{AppInfo.class, Integer.TYPE, Byte.TYPE}, Void.TYPE).isSupported) {
									return;
								}
								// completed: download finished, error: download failed, otherwise a progress update
								if (status == FileDownloadStatus.completed) {
									// The progress dialog is dismissed before the install is
									// started.
									downloadDialog.dismiss();
									if (context instanceof Activity) {
										ToastHelper.getInstance(context).show(context.getString(R.string.download_complute));
										ApkInstaller.install(context, AppDownloadManager.getApkPath(downloadInfo.getUrl()));
										ActivityStack.getInstance().finishAll(true);
									} else {
										LogUtil.logVerbose("[UpdateManger_01]context != Activity");
									}
								} else if (status == FileDownloadStatus.error) {
									downloadDialog.dismiss();
									AppDownloadManager.deleteApk(downloadInfo.getUrl());
									ToastHelper.getInstance(context).show(context.getString(R.string.download_err));
								} else {
									// Progress is forwarded unchanged to whichever dialog
									// downloadDialog currently points to.
									downloadDialog.setProgress(progress);
								}
							}
						});
					}

					@Override
					public void onDenied() {

					}
				}, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	/**
	 * Called with true and the server data after a parsed reply, or with false and null after a
	 * request error.
	 */
	public interface UpdateCallback{
		void onUpdateChecked(boolean isSuccess, Update.DataBean dataBean);
	}
}
