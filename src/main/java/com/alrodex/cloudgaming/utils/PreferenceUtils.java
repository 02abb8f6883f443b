/*
 * Stores and reads app settings in one private SharedPreferences file, choosing the typed put or
 * get from the runtime class of the value passed in. Writes go through EditorCompat, which saves
 * with apply() when Editor has it and with commit() otherwise. getPreferenceValue uses its value
 * argument both as the default and to pick the getter, so reads must pass a value of the type that
 * was written. Two device queries also live here: whether a SIM card is present and which input
 * method package is the default.
 */
package com.alrodex.cloudgaming.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class PreferenceUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The methods below pass this same literal instead of the constant, so a new file name has to
     * be changed at every occurrence.
     */
    public static final String PREF_NAME = "newcloudpc_data";

    // Saves an editor with apply() when it exists, otherwise with commit()
    private static class EditorCompat {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Looked up once when EditorCompat is first used; null makes every save fall back to
         * commit().
         */
        private static final Method applyMethod = lookupApplyMethod();

        /**
         * Any of the three reflection exceptions is swallowed and leads to a synchronous commit()
         * of the same editor. apply() writes asynchronously and commit()'s return value is
         * ignored, so callers cannot learn whether the save succeeded.
         */
        public static void applyEditor(SharedPreferences.Editor editor) {
            if (PatchProxy.proxy(new Object[]{editor}, null, changeQuickRedirect, true, 2054,
                    new Class[]{SharedPreferences.Editor.class}, void.class).isSupported) {
                return;
            }
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor, new Object[0]);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e2) {
            } catch (InvocationTargetException e3) {
            }
            editor.commit();
        }

        private static Method lookupApplyMethod() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2053,
                    new Class[0], Method.class);
            if (result.isSupported) {
                return (Method) result.result;
            }
            try {
                return SharedPreferences.Editor.class.getMethod("apply", new Class[0]);
            } catch (NoSuchMethodException e) {
                return null;
            }
        }
    }

    /**
     * Throws NullPointerException for a null context or a null value, the latter at the toString()
     * fallback.
     */
    public static void putPreferenceValue(Context context, String key, Object value) {
        if (PatchProxy.proxy(new Object[]{context, key, value}, null, changeQuickRedirect, true, 2045,
                new Class[]{Context.class, String.class, Object.class}, void.class).isSupported) {
            return;
        }
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences.Editor editor = context.getSharedPreferences("newcloudpc_data", 0).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Float) {
            editor.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof Long) {
            editor.putLong(key, ((Long) value).longValue());
        } else {
            // Any other type is stored as text: a Double 2.5 becomes the string "2.5" and must be
            // read back with a String default.
            editor.putString(key, value.toString());
        }
        // Each call opens and saves its own editor, so two puts are two separate writes.
        EditorCompat.applyEditor(editor);
    }

    /**
     * Example: passing 0 as value returns the stored Integer, or 0 when the key is missing. A key
     * written with one type and read with another, such as putInt read with a Long default, makes
     * SharedPreferences throw ClassCastException.
     */
    public static Object getPreferenceValue(Context context, String key, Object value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key, value}, null, changeQuickRedirect, true,
                2046, new Class[]{Context.class, String.class, Object.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        } else if (context == null) {
            return value;
        } else {
            SharedPreferences sharedPreferences = context.getSharedPreferences("newcloudpc_data", 0);
            if (value instanceof String) {
                return sharedPreferences.getString(key, (String) value);
            }
            if (value instanceof Integer) {
                return Integer.valueOf(sharedPreferences.getInt(key, ((Integer) value).intValue()));
            }
            if (value instanceof Boolean) {
                return Boolean.valueOf(sharedPreferences.getBoolean(key, ((Boolean) value).booleanValue()));
            }
            if (value instanceof Float) {
                return Float.valueOf(sharedPreferences.getFloat(key, ((Float) value).floatValue()));
            }
            if (value instanceof Long) {
                return Long.valueOf(sharedPreferences.getLong(key, ((Long) value).longValue()));
            }
            // Also reached for a null default, since instanceof is false for null; in that case
            // nothing is read.
            return null;
        }
    }

    public static void removePreference(Context context, String key) {
        if (PatchProxy.proxy(new Object[]{context, key}, null, changeQuickRedirect, true, 2047,
                new Class[]{Context.class, String.class}, void.class).isSupported) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("newcloudpc_data", 0).edit();
        editor.remove(key);
        EditorCompat.applyEditor(editor);
    }

    /**
     * Only keys in this one preference file are cleared.
     */
    public static void clearPreferences(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2048, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("newcloudpc_data", 0).edit();
        editor.clear();
        EditorCompat.applyEditor(editor);
    }

    /**
     * True for a key of any stored type, so a later typed read can still fail on a type mismatch.
     */
    public static boolean hasPreference(Context context, String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key}, null, changeQuickRedirect, true, 2049,
                new Class[]{Context.class, String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return context.getSharedPreferences("newcloudpc_data", 0).contains(key);
    }

    public static Map<String, ?> getAllPreferences(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2050,
                new Class[]{Context.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // The map SharedPreferences returns must not be modified.
        return context.getSharedPreferences("newcloudpc_data", 0).getAll();
    }

    public static boolean hasSimCard(Context context) {
        boolean result = false;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2051,
                new Class[]{Context.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Only the unknown and absent states count as no card, so states such as PIN required or
        // network locked still return true.
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telMgr == null) {
            return false;
        }
        // SIM_STATE_UNKNOWN (0) and SIM_STATE_ABSENT (1) mean no usable card
        switch (telMgr.getSimState()) {
            case 0:
            case 1:
                result = false;
                break;
            default:
                result = true;
                break;
        }
        return result;
    }

    public static String getCurrentInputMethod(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2052,
                new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The setting holds a component name like package/class, and the part before the first "/"
        // is the package: "com.example.ime/.ImeService" gives "com.example.ime". A missing or
        // empty setting returns null.
        String name = Settings.Secure.getString(context.getContentResolver(), "default_input_method");
        return !TextUtils.isEmpty(name) ? name.split("/")[0] : null;
    }
}
