package com.obtaren.easdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The EA SDK's stored values (preferences file "obtaren_ea"). */
public final class PreferencesUtils {
    public static final String NAME = "obtaren_ea";

    private PreferencesUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        // A null context reads the default.
        return context == null ? def : prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        if (context != null) {
            // apply() writes in the background. A null context drops the write.
            prefs(context).edit().putString(key, value).apply();
        }
    }

    public static int getInt(Context context, String key, int def) {
        return context == null ? def : prefs(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        if (context != null) {
            prefs(context).edit().putInt(key, value).apply();
        }
    }
}
