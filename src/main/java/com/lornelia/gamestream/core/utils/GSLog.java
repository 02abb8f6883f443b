package com.lornelia.gamestream.core.utils;

import android.util.Log;

/** The stream part's log: info is written only in debug mode, warnings and errors always. */
public class GSLog {
    private static final String TAG = "GameStream";
    /**
     * Public and mutable, so it can be switched at runtime; it affects only info.
     */
    public static boolean mIsDebug = false;

    public static void setDebugMode(boolean debug) {
        mIsDebug = debug;
    }

    public static void info(String msg) {
        if (mIsDebug) {
            // String.valueOf makes a null message log as "null" instead of failing in Log.
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void warning(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void severe(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
