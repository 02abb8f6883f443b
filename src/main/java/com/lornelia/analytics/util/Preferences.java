/*
 * Static wrapper around one shared-preferences file named dl_analysis.d, cached along with a
 * single editor in static fields after the first call with a non-null context. Getters return the
 * caller's default when no preferences can be obtained; setters write and commit synchronously, or
 * do nothing when no editor is available.
 */
package com.lornelia.analytics.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preference 读取封装
 */
public class Preferences {
    /**
     * Set once and reused; contexts passed later are ignored once it is non-null.
     */
    private static SharedPreferences preferences;
    /**
     * One editor reused for all writes, created lazily.
     */
    private static SharedPreferences.Editor editor;

    private static SharedPreferences getPreferences(Context context) {
        if (preferences != null) {
            return preferences;
        }
        if (context != null) {
            preferences = context.getSharedPreferences("dl_analysis.d", 0);
        }
        // Still null when no context has been supplied yet.
        return preferences;
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        if (editor != null) {
            return editor;
        }


        if (context != null) {
            // Reuses cached preferences if present, otherwise loads and caches them too, so
            // getters share the same instance.
            if (preferences != null) {
                editor = preferences.edit();
            } else {
                preferences = context.getSharedPreferences("dl_analysis.d", 0);
                if (preferences == null) {
                    return null;
                }
                editor = preferences.edit();
            }
        } else {
            return null;
        }

        return editor;
    }

    private static boolean isPreferencesReady(Context context) {
        if (preferences == null && context != null) {
            // Loads through the application context; the return value is ignored because success
            // is read back from the static field.
            getPreferences(context.getApplicationContext());
        }

        return preferences != null;
    }

    private static boolean isEditorReady(Context context) {
        if (editor == null && context != null) {
            getEditor(context.getApplicationContext());
        }

        return editor != null;
    }

    public static int getInt(Context context, String key, int x) {
        if (isPreferencesReady(context)) {
            // A key stored under another type makes SharedPreferences throw ClassCastException
            // rather than return x.
            return preferences.getInt(key, x);
        }
        return x;
    }

    public static long getLong(Context context, String key, long x) {
        if (isPreferencesReady(context)) {
            return preferences.getLong(key, x);
        }
        return x;
    }

    public static String getString(Context context, String key, String value) {
        if (isPreferencesReady(context)) {
            return preferences.getString(key, value);
        }
        return value;
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        if (isPreferencesReady(context)) {
            return preferences.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    public static void putInt(Context context, String key, int value) {
        if (isEditorReady(context)) {
            // commit() writes to disk synchronously on the calling thread; its boolean result is
            // dropped.
            editor.putInt(key, value).commit();
        }
    }

    public static void putLong(Context context, String key, long value) {
        if (isEditorReady(context)) {
            editor.putLong(key, value).commit();
        }
    }

    public static void putString(Context context, String key, String value) {
        if (isEditorReady(context)) {
            editor.putString(key, value).commit();
        }
    }

    public static void remove(Context context, String key) {
        if (isEditorReady(context)) {
            editor.remove(key).commit();
        }
    }
}
