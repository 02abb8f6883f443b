/*
 * Decides whether to upload: a stored userDebug of 1 or 2 approves at once, otherwise it uploads
 * when stored records exceed the threshold or the time window since the last upload has passed,
 * else schedules a retry for the remaining time.
 */
package com.lornelia.analytics.policy;

import android.content.Context;

import com.lornelia.analytics.db.AnalysisStore;
import com.lornelia.analytics.util.Preferences;
import com.lornelia.analytics.upload.UploadScheduler;

/**
 * Analysis 用户设置策略
 */
public class UserDebugPolicy extends UploadPolicy {
    private Context mContext = null;

    UserDebugPolicy() {
    }

    @Override
    public boolean shouldUpload(Context context) {
        if (context == null) {
            return false;
        }

        // Cached so the helper below can read preferences and the store without a parameter; each
        // call overwrites it.
        mContext = context;

        int userDebug = Preferences.getInt(context, "userDebug", -1);
        if (userDebug == 2 || userDebug == 1) {
            return true;
        } else {
            return isUploadDue();
        }
    }

    private boolean isUploadDue() {
        if (UploadConfig.getUploadThreshold(mContext) < AnalysisStore.getInstance(mContext).getCount()) {
            return true;
        }

        long lastUploadTime = Preferences.getLong(mContext, "uploadTime", 0);
        long delay = UploadConfig.getTimeWindow(mContext);
        long interval = Math.abs(System.currentTimeMillis() - lastUploadTime);
        if (delay < interval) {
            return true;
        } else {
            // 这里需要启动定时任务
            UploadScheduler.getInstance(mContext).schedule(delay - interval);
        }

        return false;
    }
}
