/*
 * Decides from stored preference values whether queued analytics should upload now. serviceDebug 1
 * or 2 approves at once; otherwise policyNo selects a mode: 0 tests record count then elapsed
 * time, 1 always approves, 2 tests elapsed time only. Timed checks schedule a retry when the
 * window is still open.
 */
package com.lornelia.analytics.policy;

import android.content.Context;

import com.lornelia.analytics.db.AnalysisStore;
import com.lornelia.analytics.util.Preferences;
import com.lornelia.analytics.upload.UploadScheduler;

/**
 * Analysis 服务端设置策略
 */
public class ServiceUploadPolicy extends UploadPolicy {

    ServiceUploadPolicy() {
    }

    @Override
    public boolean shouldUpload(Context context) {
        if (context == null) {
            return false;
        }

        // Default -1 means an unset key falls through to policyNo.
        int serviceDebug = Preferences.getInt(context, "serviceDebug", -1);
        if (serviceDebug == 2 || serviceDebug == 1) {
            return true;
        }

        // 使用服务端策略
        long policyNo = Preferences.getLong(context, "policyNo", -1);
        if (policyNo == 0) {
            return isUploadDue(context);
        } else if (policyNo == 1) {
            return true;
        } else if (policyNo == 2) {
            return isUploadDueByInterval(context);
        }

        // Any other policyNo, including the unset default -1, declines.
        return false;
    }

    /**
     * 是否需要触发上传（按数量或时间间隔）
     */
    private boolean isUploadDue(Context context) {
        if (UploadConfig.getUploadThreshold(context) < AnalysisStore.getInstance(context).getCount()) {
            return true;
        }

        long lastUploadTime = Preferences.getLong(context, "uploadTime", 0);
        long delay = UploadConfig.getTimeWindow(context);
        // Absolute difference, so a stored time ahead of the clock still counts as elapsed; with a
        // 60000 ms window and a last upload 20000 ms ago, 60000 < 20000 fails and a retry is
        // scheduled 40000 ms out.
        long interval = Math.abs(System.currentTimeMillis() - lastUploadTime);
        if (delay < interval) {
            return true;
        } else {
            // 这里需要启动定时任务
            UploadScheduler.getInstance(context).schedule(delay - interval);
        }

        return false;
    }

    private boolean isUploadDueByInterval(Context context) {
        long delay = UploadConfig.getTimeWindow(context);
        long lastUploadTime = Preferences.getLong(context, "uploadTime", 0);
        long interval = Math.abs(System.currentTimeMillis() - lastUploadTime);
        if (delay < interval) {
            return true;
        } else {
            UploadScheduler.getInstance(context).schedule(delay - interval);
        }
        return false;
    }
}
