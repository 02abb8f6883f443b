/*
 * Answers questions about the device's navigation bar, and turns a string map into a query string.
 * Every method first passes its arguments to PatchProxy.proxy with changeQuickRedirect. When the
 * result reports isSupported, the method returns that result and skips its own body. Bar presence
 * comes from one of four sources: the framework config_showNavigationBar flag, the
 * qemu.hw.mainkeys system property read by reflection, the force_fsg_nav_bar global setting, or a
 * comparison of real and usable display metrics. Manufacturer checks choose which source is used.
 * getNavBarInsetHeight and getNavigationBarHeight pair that decision with a height, measured from
 * the display or read from a system dimension.
 */
package com.alrodex.cloudgaming.utils.screen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.obtaren.eapushsdk.utils.DeviceUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Method;
import java.util.Map;

public class ScreenUtils {
    /**
     * Static redirect shared by every method of the class and handed to PatchProxy.proxy on each
     * call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds key=value pairs in the map's iteration order and skips any entry whose value is null,
     * empty or only whitespace. Keys and values are appended as they are, untrimmed. Each kept
     * pair is followed by '&', so {a=1, b=" "} gives "a=1&". A null map or one with only blank
     * values gives an empty string.
     */
    public static String buildQueryString(Map<String,String> params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, (Object) null, changeQuickRedirect, true, 2745, new Class[]{Map.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder builder = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (String key : params.keySet()) {
            if (!(TextUtils.isEmpty(params.get(key)) || TextUtils.isEmpty(params.get(key).trim()))) {
                builder.append(key).append("=").append(params.get(key)).append("&");
            }
        }
        return builder.toString();
    }

    public static boolean isXiaomiDevice() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 2750, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Ignoring case means any casing of the reported manufacturer matches.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Returns the real display height minus the app-usable height when a bar is judged present,
     * and 0 otherwise. Example: getRealMetrics reports 2340 px and getHeight 2210 px, so the
     * result is 130 when the bar check passes.
     */
    public static int getNavBarInsetHeight(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 2748, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics realDisMetrics = new DisplayMetrics();
        int realHeight = 0;
        try {
            // getRealMetrics is reached by reflection. If the lookup or call throws, realHeight
            // stays 0 and the method returns 0 whatever the bar check says.
            Method mGetRawH = Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class);
            mGetRawH.invoke(display, realDisMetrics);
            realHeight = realDisMetrics.heightPixels - display.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean hasNavBar = false;
        int navBarHeight = 0;
        // When the manufacturer check passes, a bar is assumed exactly when force_fsg_nav_bar is
        // 0. Other devices use the config flag with the property override.
        if (isXiaomiDevice()) {
            hasNavBar = !hasNavBarBySettings(context);
        } else {
            hasNavBar = hasNavigationBar(context);
        }
        if (hasNavBar) {
            navBarHeight = realHeight;
        }
        return navBarHeight;
    }

    /**
     * Reads the framework bool config_showNavigationBar when the platform defines it, and lets the
     * qemu.hw.mainkeys property override it. A null property, returned below KITKAT or when
     * reflection fails, matches neither override and keeps the config value.
     */
    @TargetApi(14)
    public static boolean hasNavigationBar(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 2747, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        boolean hasNav = true;
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            boolean hasNav2 = resources.getBoolean(id);
            // "1" forces the bar off, "0" forces it on, anything else keeps the config value
            String sNavBarOverride = getQemuMainKeysProperty();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if (!"0".equals(sNavBarOverride)) {
                hasNav = hasNav2;
            }
            return hasNav;
        }
        // When no such resource exists, a device without a permanent menu key is taken to have an
        // on-screen bar.
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    /**
     * Uses the same override rules as hasNavigationBar, but reads the property through the public
     * get method and swallows failures, which leaves the config value. If config_showNavigationBar
     * is undefined the config value is false, so only an override of "0" yields true.
     */
    public static boolean hasNavBarByProperty(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 2753, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        boolean hasNav = true;
        Resources resources = context.getResources();
        boolean hasNav2 = false;
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNav2 = resources.getBoolean(id);
        }
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            // The Class object is passed as the receiver; Method.invoke ignores the receiver for a
            // static method.
            String sNavBarOverride = (String) systemPropertiesClass.getMethod("get", new Class[]{String.class}).invoke(systemPropertiesClass, new Object[]{"qemu.hw.mainkeys"});
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if (!"0".equals(sNavBarOverride)) {
                hasNav = hasNav2;
            }
            // Reached only when the property read succeeds; after an exception hasNav2 still holds
            // the config value.
            hasNav2 = hasNav;
        } catch (Exception e) {
        }
        return hasNav2;
    }

    public static boolean hasNavBarBySettings(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 2749, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        boolean hasNav = true;
        // A missing setting reads as the default 0, so the result is false.
        if (Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) == 0) {
            hasNav = false;
        }
        return hasNav;
    }

    /**
     * The context must be an Activity or the cast throws ClassCastException. Returns the real
     * display height minus the default display height, truncated to int; for example 2400 - 2270
     * gives 130. If the reflective getRealMetrics call fails, relHeight stays 0 and the result is
     * the negated default height.
     */
    public static int getNavBarDiff(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 2754, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        Activity activity = (Activity) context;
        float defaultHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        float relHeight = 0.0F;
        try {
            Method mGetRawH = Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class);
            mGetRawH.invoke(display, metrics);
            relHeight = metrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) (relHeight - defaultHeight);
    }

    /**
     * The context must be an Activity. When checkNavigationBarShown reports a visible bar, returns
     * the system dimension navigation_bar_height in pixels; otherwise, or when that dimension is
     * missing, returns 0.
     */
    public static int getNavigationBarHeight(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 2746, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        int navigationBarHeight = 0;
        if (checkNavigationBarShown((Activity) context)) {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                navigationBarHeight = resources.getDimensionPixelSize(resourceId);
            }
        }
        Log.i("hhhhhhh", navigationBarHeight + "****底部按键高度");
        return navigationBarHeight;
    }

    /**
     * Returns null below KITKAT and on any Throwable from the reflective lookup or call, so
     * callers treat null as no override.
     */
    private static String getQemuMainKeysProperty() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 2751, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return null;
        }
        try {
            Method method = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", new Class[]{String.class});
            // setAccessible lets the declared method be invoked even if it is not public.
            method.setAccessible(true);
            return (String) method.invoke((Object) null, new Object[]{"qemu.hw.mainkeys"});
        } catch (Throwable th) {
            return null;
        }
    }

    private static boolean checkNavigationBarShown(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, (Object) null, changeQuickRedirect, true, 2752, new Class[]{Activity.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // A non-zero force_fsg_nav_bar setting returns false before any metrics are read.
        if (Settings.Global.getInt(activity.getContentResolver(), "force_fsg_nav_bar", 0) != 0) {
            return false;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);
        // Devices matched by the DeviceUtil vendor check use the config flag and property instead,
        // so realMetrics goes unused on this path.
        if (DeviceUtil.isHuaweiDevice()) {
            return hasNavBarByProperty(activity);
        }
        int realHeight = realMetrics.heightPixels;
        int realWidth = realMetrics.widthPixels;
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Either axis counts because the bar can take width instead of height. Example: a real
        // screen 1080 wide by 2400 high against app metrics 1080 by 2270 gives true; equal metrics
        // give false.
        return realWidth - dm.widthPixels > 0 || realHeight - dm.heightPixels > 0;
    }
}
