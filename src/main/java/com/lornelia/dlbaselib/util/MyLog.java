package com.lornelia.dlbaselib.util;

import android.util.Log;

/** The SDK's switchable log: debug lines only while the flag is on, errors always. */
public class MyLog {
    private static boolean logFlag = true;

    public static void setLogFlag(boolean flag) {
        logFlag = flag;
    }

    public static void d(String tag, String msg) {
        if (logFlag) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
