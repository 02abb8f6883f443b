package com.alrodex.cloudgaming.utils.other.log;

import android.util.Log;

import com.google.gson.Gson;

/**
 * The app's log: verbose / debug / info lines under the tag "DLApp" (or the one given), objects
 * written as JSON. initLogger turns it on.
 */
public class LogUtil {

    private static final String TAG = "DLApp";
    /**
     * Starts true, so logging is on even before initLogger. Nothing in this class sets it false.
     */
    private static boolean enabled = true;

    public static void initLogger() {
        enabled = true;
    }

    public static void log(String message) {
        logVerbose(message);
    }

    public static void logVerbose(String message) {
        if (enabled) {
            Log.v(TAG, String.valueOf(message));
        }
    }

    public static void logVerbose(String tag, Object message) {
        if (enabled) {
            // A null or empty tag falls back to "DLApp".
            Log.v(tag == null || tag.isEmpty() ? TAG : tag, String.valueOf(message));
        }
    }

    public static void logDebug(String tag, String message) {
        if (enabled) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void logInfo(String tag, String message) {
        if (enabled) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void logObject(String tag, Object object) {
        if (enabled) {
            // Objects are written as JSON with a new Gson each call. null is logged as the text
            // "null".
            Log.v(tag, object == null ? "null" : new Gson().toJson(object));
        }
    }

    public static void logVerboseObject(String tag, String json) {
        // The text is logged as it is; it is not parsed as JSON.
        logVerbose(tag, json);
    }
}
