package com.obtaren.easdk.util;

import android.util.Log;

/**
 * The EA SDK's log: logLevel is the ordinal of ObtarenEaConfig.LogLevel (0 NONE, 1 VERBOSE,
 * 2 DEBUG, 3 INFO, 4 WARN, 5 ERROR); a message is written when logging is on and its level is at
 * least logLevel.
 */
public final class LogUtils {
    /**
     * The default of 1 writes every level; 0 writes nothing.
     */
    public static int logLevel = 1;
    private static final String PREFIX = "ObtarenEA-";

    private LogUtils() {
    }

    private static boolean on(int level) {
        // For example, logLevel 4 (WARN) writes e() but drops d() and i().
        return logLevel > 0 && level >= logLevel;
    }

    public static void d(String tag, String msg) {
        if (on(2)) {
            // String.valueOf makes a null msg print as "null".
            Log.d(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (on(3)) {
            Log.i(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (on(5)) {
            Log.e(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (on(5)) {
            Log.e(PREFIX + tag, String.valueOf(msg), t);
        }
    }
}
