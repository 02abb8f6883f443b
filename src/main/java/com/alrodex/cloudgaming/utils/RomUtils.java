/*
 * Identifies the device's vendor ROM by probing vendor system properties through the getprop
 * command, then falling back to Build.DISPLAY and finally Build.MANUFACTURER. The detected type
 * and version are cached in static fields. isRom runs detection on its first call and afterwards
 * only compares strings, while getRomType, getRomVersion and every isXxxRom helper route through
 * it. Each public method first calls PatchProxy.proxy and returns its result when isSupported.
 */
package com.alrodex.cloudgaming.utils;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.umeng.commonsdk.statistics.common.MLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtils {
    public static ChangeQuickRedirect changeQuickRedirect = null;
    private static final String LOG_TAG = "Rom";
    /**
     * Values compared against romType; only MIUI, EMUI, OPPO, VIVO and SMARTISAN have a property
     * probe behind them.
     */
    public static final String ROM_EMUI = "EMUI";
    public static final String ROM_FLYME = "FLYME";
    public static final String ROM_MIUI = "MIUI";
    public static final String ROM_OPPO = "OPPO";
    public static final String ROM_QIKU = "QIKU";
    public static final String ROM_SMARTISAN = "SMARTISAN";
    public static final String ROM_VIVO = "VIVO";
    /**
     * Probed in the order MIUI, EMUI, OPPO, VIVO, Smartisan; the first that reads non-empty
     * decides the type.
     */
    private static final String PROP_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String PROP_EMUI_VERSION = "ro.build.version.emui";
    private static final String PROP_OPPO_VERSION = "ro.build.version.opporom";
    private static final String PROP_VIVO_VERSION = "ro.vivo.os.version";
    private static final String PROP_SMARTISAN_VERSION = "ro.smartisan.version";
    /**
     * Null until detection runs; afterwards it holds the matching property value, the
     * Build.DISPLAY text, or "unknown".
     */
    private static String romVersion = null;
    /**
     * Null means detection has not run yet; once it is set, detection is never repeated.
     */
    private static String romType = null;

    // Reads a system property through the getprop command; null when it cannot be read
    public static String getSystemProperty(String propName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{propName}, null, changeQuickRedirect, true, 2044,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        BufferedReader input = null;
        try {
            // Only the first line of output is returned; an unset property gives an empty or null
            // line, and isRom treats both as absent.
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            String line = input.readLine();
            input.close();
            return line;
        } catch (IOException ex) {
            // A failure to start the process or read its output is logged and reported as null,
            // the same as an absent property.
            MLog.e(LOG_TAG, "Unable to read prop " + propName + "_" + ex);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    public static boolean isMiuiRom() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2035, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return isRom(ROM_MIUI);
    }

    public static boolean isEmuiRom() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2034, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return isRom(ROM_EMUI);
    }

    public static boolean isVivoRom() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2036, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return isRom(ROM_VIVO);
    }

    public static boolean isOppoRom() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2037, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return isRom(ROM_OPPO);
    }

    public static boolean isFlymeRom() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2038, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return isRom(ROM_FLYME);
    }

    public static boolean isQikuRom() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2039, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // QIKU and "360" have no property probe, so either can only come from the upper-cased
        // Build.MANUFACTURER: a manufacturer of "360" yields romType "360" and true.
        return isRom(ROM_QIKU) || isRom("360");
    }

    public static boolean isSmartisanRom() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2040, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return isRom(ROM_SMARTISAN);
    }

    public static String getRomType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2041, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (romType == null) {
            // Called only to fill the cache; its boolean is discarded, and romType is set once it
            // returns.
            isRom("");
        }
        return romType;
    }

    public static String getRomVersion() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2042, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (romVersion == null) {
            // Same detection side effect; the version may be a property value, the full
            // Build.DISPLAY text, or "unknown".
            isRom("");
        }
        return romVersion;
    }

    // Detects the ROM once, caches type and version, then compares the type with romName
    public static boolean isRom(String romName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{romName}, null, changeQuickRedirect, true, 2043,
                new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (romType != null) {
            return romType.equals(romName);
        } else {
            // The order matters: a device exposing several of these properties is classed by the
            // first non-empty one, MIUI before EMUI and so on.
            romVersion = getSystemProperty(PROP_MIUI_VERSION_NAME);
            if (!TextUtils.isEmpty(romVersion)) {
                romType = ROM_MIUI;
            } else {
                romVersion = getSystemProperty(PROP_EMUI_VERSION);
                if (!TextUtils.isEmpty(romVersion)) {
                    romType = ROM_EMUI;
                } else {
                    romVersion = getSystemProperty(PROP_OPPO_VERSION);
                    if (!TextUtils.isEmpty(romVersion)) {
                        romType = ROM_OPPO;
                    } else {
                        romVersion = getSystemProperty(PROP_VIVO_VERSION);
                        if (!TextUtils.isEmpty(romVersion)) {
                            romType = ROM_VIVO;
                        } else {
                            romVersion = getSystemProperty(PROP_SMARTISAN_VERSION);
                            if (!TextUtils.isEmpty(romVersion)) {
                                romType = ROM_SMARTISAN;
                            } else {
                                romVersion = Build.DISPLAY;
                                // The match ignores case, and the whole display string is kept as
                                // the version; a display string containing "flyme" gives type
                                // FLYME.
                                if (romVersion.toUpperCase().contains(ROM_FLYME)) {
                                    romType = ROM_FLYME;
                                } else {
                                    romVersion = "unknown";
                                    // Fallback example: a manufacturer "Acme" gives type "ACME",
                                    // which matches none of the ROM_ constants, with version
                                    // "unknown".
                                    romType = Build.MANUFACTURER.toUpperCase();
                                }
                            }
                        }
                    }
                }
            }
            // Passing "" only triggers detection, since a detected type is empty only when the
            // manufacturer string is empty.
            return romType.equals(romName);
        }
    }
}
