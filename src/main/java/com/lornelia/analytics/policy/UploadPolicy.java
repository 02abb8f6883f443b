/*
 * Base type for upload decisions; subclasses answer whether to upload now.
 */
package com.lornelia.analytics.policy;

import android.content.Context;

/**
 * Analysis 上传策略抽象类
 */
public abstract class UploadPolicy {
    
    public abstract boolean shouldUpload(Context context);
}
