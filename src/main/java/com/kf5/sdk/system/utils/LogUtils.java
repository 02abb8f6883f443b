package com.kf5.sdk.system.utils;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    public static void log(String message) {
        Log.d("KF5", String.valueOf(message));
    }
}
