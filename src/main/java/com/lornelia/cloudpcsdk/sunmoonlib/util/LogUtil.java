package com.lornelia.cloudpcsdk.sunmoonlib.util;

import android.util.Log;

/** The SDK's log switch and writer: one flag, Logcat output while it is on. */
public class LogUtil {
    /**
     * Off by default: only error() reaches Logcat until setDebug(true).
     */
    private static boolean sDebug = false;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static boolean isEnabled() {
        return sDebug;
    }

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        if (sDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (sDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        if (sDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void trace(String tag, String msg) {
        if (sDebug) Log.v(tag, String.valueOf(msg));
    }

    /**
     * Errors are written whatever the switch says.
     */
    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
