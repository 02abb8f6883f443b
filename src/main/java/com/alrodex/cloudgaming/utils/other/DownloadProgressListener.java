/*
 * Receives AppDownloadManager progress reports for an app update and drives the views held by a
 * DownloadPermissionCallback. When the download completes, it switches panels, starts installing
 * the downloaded APK and finishes all activities. On error, it deletes the file and shows a retry
 * button. Any other status just moves the progress bar.
 */
package com.alrodex.cloudgaming.utils.other;

import android.app.Activity;
import android.view.View;

import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.bean.AppInfo;
import com.alrodex.cloudgaming.utils.ActivityStack;
import com.alrodex.cloudgaming.utils.other.log.LogUtil;

public class DownloadProgressListener implements AppDownloadManager.DownloadListener2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Supplies the context and the views this listener updates; its fields are read on every
     * update, so they must be set before the download starts.
     */
    final DownloadPermissionCallback permissionCallback;

    DownloadProgressListener(DownloadPermissionCallback permissionCallback) {
		this.permissionCallback = permissionCallback;
	}

	@Override
	public void onDownloadUpdate(AppInfo downloadInfo, int progress, byte status) {
		if (PatchProxy.proxy(new Object[]{downloadInfo, new Integer(progress), new Byte(status)}, this, changeQuickRedirect, false, 2543, new Class[]{AppInfo.class, Integer.TYPE, Byte.TYPE}, Void.TYPE).isSupported) {
			return;
		}

		// completed: download finished, error: download failed, otherwise a progress update
		if (status == FileDownloadStatus.completed) {

			// The first layout is shown again and the second, progress-bearing layout is hidden
			// once the download is done.
			permissionCallback.layout.setVisibility(View.VISIBLE);
			permissionCallback.secondLayout.setVisibility(View.GONE);

			// Installing needs an Activity context; with any other context only a log line is
			// written and the panels stay switched.
			if (permissionCallback.context instanceof Activity) {
				ApkInstaller.install(permissionCallback.context, AppDownloadManager.getApkPath(downloadInfo.getUrl()));
				// Runs right after the install is started, closing every activity the stack
				// tracks.
				ActivityStack.getInstance().finishAll(true);
			} else {
				LogUtil.logVerbose("[UpdateManger_01]context != Activity");
			}
		} else if (status == FileDownloadStatus.error) {
			// The APK stored for this URL is removed before the retry button appears.
			AppDownloadManager.deleteApk(downloadInfo.getUrl());
			permissionCallback.layout.setVisibility(View.VISIBLE);
			permissionCallback.button.setVisibility(View.VISIBLE);
			permissionCallback.button.setText(permissionCallback.context.getString(R.string.re_dwonload));
			permissionCallback.secondLayout.setVisibility(View.GONE);
		} else {
			// Every status other than completed and error lands here, and the value is passed
			// unchanged, so it must fit the bar's range.
			permissionCallback.progressBar.setProgress(progress);
		}
	}
}
