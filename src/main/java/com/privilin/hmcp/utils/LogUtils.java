package com.privilin.hmcp.utils;

import android.util.Log;

/** SDK log helper: android.util.Log under the SDK's tags. */
public class LogUtils {
    /**
     * Gates only i and d; errors are always logged.
     */
    public static boolean isDebug = true;

    public static void i(String tag, String msg) {
        if (isDebug) {
            // String.valueOf logs a null message as "null".
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
