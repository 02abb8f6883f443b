/*
 * Handles the result of a permission request made before an app download. On denial it shows the
 * first layout and a retry button and hides the second layout. On grant it hides the first layout
 * and shows the second. It then clears the download directory and starts downloading the URL as
 * this app's own package. Download progress goes to a DownloadProgressListener built around this
 * callback.
 */
package com.alrodex.cloudgaming.utils.other;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.bean.AppInfo;
import com.alrodex.cloudgaming.utils.permission.PermissionUtils;

public final class DownloadPermissionCallback implements PermissionUtils.PermissionCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    final LinearLayout layout;
    final LinearLayout secondLayout;
    final String url;
    final Context context;
    final Button button;
    final ProgressBar progressBar;

    DownloadPermissionCallback(LinearLayout layout, LinearLayout second, String url, Context context, Button button, ProgressBar progressBar) {
        this.layout = layout;
        secondLayout = second;
        this.url = url;
        this.context = context;
        this.button = button;
        this.progressBar = progressBar;
    }

    @Override
    public void onDenied() {

        // Robust patch guard: when an installed patch claims this method, the patch runs instead
        // and the body is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2542, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        layout.setVisibility(View.VISIBLE);
        button.setVisibility(View.VISIBLE);
        button.setText(context.getString(R.string.re_dwonload));
        secondLayout.setVisibility(View.GONE);

    }

    @Override
    public void onGranted() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2541, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        layout.setVisibility(View.GONE);
        secondLayout.setVisibility(View.VISIBLE);
        // Clearing the directory before the new task is queued removes files left by an earlier or
        // failed download.
        AppDownloadManager.deleteDirectory(UpdateManager.getDownloadDir());
        AppInfo taskInfo = new AppInfo();
        taskInfo.setUrl(url);
        // The app's own package name serves as both task id and package name, so the task
        // describes this app itself.
        taskInfo.setId(context.getPackageName());
        taskInfo.setPackage_name(context.getPackageName());

        AppDownloadManager.getInstance().downloadWithListener(taskInfo, new DownloadProgressListener(this));
    }
}
