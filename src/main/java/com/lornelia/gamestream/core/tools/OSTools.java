package com.lornelia.gamestream.core.tools;

import android.os.Build;

import java.lang.reflect.Method;

/** Tells the ROMs whose status bar can take dark icons before Android 6. */
public class OSTools {
    /**
     * Reads a hidden system property by reflection. Any failure, including a missing class, gives
     * "", which the checks below read as no match.
     */
    private static String systemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    public static boolean isMIUI6Later() {
        String code = systemProperty("ro.miui.ui.version.code");
        try {
            // An empty or non-numeric code gives false.
            return code.length() > 0 && Integer.parseInt(code.trim()) >= 4;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isFlymeOS4Later() {
        String display = Build.DISPLAY == null ? "" : Build.DISPLAY;
        if (!display.toLowerCase().contains("flyme")) {
            return false;
        }
        // Only the first run of digits counts. "Flyme OS 4.5.2" splits into "", "4", "5", "2"; the
        // empty leading part is skipped and 4 decides. A run too long for an int gives false.
        for (String part : display.split("[^0-9]+")) {
            if (part.length() > 0) {
                try {
                    return Integer.parseInt(part) >= 4;
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        }
        return false;
    }
}
