package com.lornelia.analytics.policy;

import android.content.Context;

import com.lornelia.analytics.util.Preferences;

/**
 * Upload thresholds, as last sent by the server (kept in the analytics preferences): how many
 * stored events trigger an upload ("eventCount", default 10) and the longest wait between uploads
 * ("serverDelay", milliseconds, default 15 s).
 */
public final class UploadConfig {
    public static final int DEFAULT_THRESHOLD = 10;
    public static final long DEFAULT_TIME_WINDOW = 15000;

    private UploadConfig() {
    }

    public static long getUploadThreshold(Context context) {
        // 10 events until the server sends another "eventCount".
        return Preferences.getLong(context, "eventCount", DEFAULT_THRESHOLD);
    }

    public static long getTimeWindow(Context context) {
        // 15000 ms, i.e. 15 s, until the server sends "serverDelay".
        return Preferences.getLong(context, "serverDelay", DEFAULT_TIME_WINDOW);
    }
}
