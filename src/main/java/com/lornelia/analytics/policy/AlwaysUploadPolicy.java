/*
 * Upload policy that approves every upload check, ignoring the context and stored settings.
 */
package com.lornelia.analytics.policy;

import android.content.Context;

/**
 * Analysis 每条消息都上传策略
 */
public class AlwaysUploadPolicy extends UploadPolicy {

    AlwaysUploadPolicy() {
    }

    @Override
    public boolean shouldUpload(Context context) {
        return true;
    }
}
