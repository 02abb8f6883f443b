package com.privilin.hmcp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's own preferences file. */
public class DataUtils {
    public static final String PREFS_NAME = "privilin_hmcp";
    private static DataUtils sInstance;
    private final SharedPreferences prefs;

    private DataUtils(Context context) {
        // The application context is kept, so the singleton does not hold the caller's activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized DataUtils getSharedInstance(Context context) {
        // Made once; contexts passed in later calls are ignored.
        if (sInstance == null) {
            sInstance = new DataUtils(context);
        }
        return sInstance;
    }

    public String getPreferences(String key, String def) {
        return prefs.getString(key, def);
    }

    public long getPreferences(String key, long def) {
        return prefs.getLong(key, def);
    }

    /**
     * Reading a key stored under another type throws ClassCastException, as SharedPreferences
     * does.
     */
    public int getPreferences(String key, int def) {
        return prefs.getInt(key, def);
    }

    public boolean getPreferences(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putPreferences(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so the disk write may
        // not have finished when this returns.
        prefs.edit().putString(key, value).apply();
    }

    public void putPreferences(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putPreferences(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putPreferences(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
