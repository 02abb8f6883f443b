/*
 * Converts between dp, sp and pixel units, reads window, screen, status bar and navigation bar
 * sizes, and detects notched displays through vendor-specific feature checks with a display cutout
 * fallback on Android P and later. Every method except isDefaultNotchDevice first passes its
 * arguments to PatchProxy.proxy with changeQuickRedirect and a fixed index, and returns the
 * proxy's result whenever it reports isSupported, so the body below runs only when that check
 * declines. getTopNotchHeight uses the same ROM order as hasNotch and calls the vendor helpers.
 * getRealWidth and getRealHeight combine screen size, orientation and the navigation bar height,
 * which in turn depends on hasNavigationBar and the main keys system property.
 */
package com.alrodex.cloudgaming.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.RectF;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.umeng.commonsdk.statistics.common.MLog;
import com.alrodex.cloudgaming.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Description :  屏幕相关工具
 */

public class DisplayUtils {

    /**
     * dp值转换为px
     * <p>
     * 要转换的dp值
     */
    public static int dpToPx(Context context,float dpValue) {
        // Same hook as every method here: a supported proxy result replaces the computed value
        // entirely.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(dpValue)}, null, changeQuickRedirect, true, 1932, new Class[]{Context.class, float.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to nearest; for example 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28px. Negative results are truncated toward
        // zero instead, so -10dp gives -27.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px值转换为dp
     */
    public static int pxToDp(Context context,float pxValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(pxValue)}, null, changeQuickRedirect, true, 1931, new Class[]{Context.class, float.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        // Dividing instead of multiplying, 100px at density 2.75 gives 36.36 + 0.5 = 36.86,
        // truncated to 36dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * px值转换为sp
     */
    public static int pxToSp(Context context,float pxValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(pxValue)}, null, changeQuickRedirect, true, 1933, new Class[]{Context.class, float.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // scaledDensity includes the user's font size setting, so the same pixel count yields a
        // smaller sp value when fonts are enlarged.
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * sp值转换为px
     */
    public static int spToPx(Context context,float spValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(spValue)}, null, changeQuickRedirect, true, 1934, new Class[]{Context.class, float.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Same rounding as dpToPx but with the font-scaled density, so sp sizes grow with the
        // user's font setting.
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * 获取窗口的宽度
     */
    public static int getWindowWidth(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 1935, new Class[]{Activity.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        DisplayMetrics dm = new DisplayMetrics();
        // Reads metrics from the activity's default display, which may differ from the resource
        // metrics used by getScreenWidth.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 获取窗口的高度
     */
    public static int getWindowHeight(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 1936, new Class[]{Activity.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 判断是否有刘海屏( 针对安卓 P 以上版本)
     */
    public static boolean hasNotch(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 1937, new Class[]{Activity.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Vendor checks run first, so on an OPPO, vivo, EMUI or MIUI device the Android P cutout
        // check below is never reached, even when the vendor check returns false.
        if (RomUtils.isOppoRom()) {
            return hasOppoNotch(activity);
        } else if (RomUtils.isVivoRom()) {
            return hasVivoNotch(activity);
        } else if (RomUtils.isEmuiRom()) {
            return hasHuaweiNotch(activity);
        } else if (RomUtils.isMiuiRom()) {
            // MIUI devices are always treated as notched because isDefaultNotchDevice returns true
            // unconditionally.
            return isDefaultNotchDevice();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
                activity.getWindow().getDecorView().getRootWindowInsets() != null &&
                activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout() != null) {
            // 安卓 P 以上应用获取到顶部边距来判断是否是刘海屏
            return true;
        }
        // Reached on other ROMs below Android P, or when the root insets or their cutout are null,
        // for example before the decor view is attached.
        return false;
    }

    /**
     * 默认已知刘海机型分配包含刘海屏系列的 rom 都具有刘海区域
     */
    public static boolean isDefaultNotchDevice() {
        return true;
    }

    /**
     * 判断 oppo 手机是否有刘海屏
     */
    public static boolean hasOppoNotch(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1942, new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Notch presence here is a declared system feature, so no reflection or exception handling
        // is needed.
        return context.getPackageManager().hasSystemFeature(OPPO_NOTCH_FEATURE);
    }

    /**
     * 判断 vivo 手机是否有刘海屏
     */
    public static boolean hasVivoNotch(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1941, new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            ClassLoader classLoader = context.getClassLoader();
            // FtFeature exists only on vivo firmware; loading it elsewhere throws
            // ClassNotFoundException, caught below.
            Class aClass = classLoader.loadClass("android.util.FtFeature");
            Method method = aClass.getMethod("isFeatureSupport", int.class);
            // The method is static, so the receiver passed to invoke is ignored; VIVO_NOTCH_FLAG
            // is the argument selecting which feature is queried.
            return ((Boolean) method.invoke(aClass, VIVO_NOTCH_FLAG)).booleanValue();
        } catch (ClassNotFoundException e) {
            MLog.e("Notch", "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            MLog.e("Notch", "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            MLog.e("Notch", "hasNotchAtVivo Exception");
        } catch (Throwable th) {
            return false;
        }
        // Every caught failure falls through to false, so a missing vendor API reads as no notch.
        return false;
    }

    /**
     * 判断华为手机是否有刘海屏
     */
    public static boolean hasHuaweiNotch(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1939, new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            ClassLoader classLoader = context.getClassLoader();
            // HwNotchSizeUtil is loaded at runtime so this class still loads on devices without
            // that vendor API.
            Class NotchUtils = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method getNotchSize = NotchUtils.getMethod("hasNotchInScreen");
            return ((Boolean) getNotchSize.invoke(NotchUtils)).booleanValue();
        } catch (ClassNotFoundException e) {
            MLog.e("Notch", "hasNotchAtHuawei ClassNotFoundException");
            return false;
        } catch (NoSuchMethodException e) {
            MLog.e("Notch", "hasNotchAtHuawei NoSuchMethodException");
            return false;
        } catch (Exception e) {
            MLog.e("Notch", "hasNotchAtHuawei Exception");
            return false;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * 华为手机获取刘海尺寸
     */
    public static int[] getNotchSize(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1940, new Class[]{Context.class}, int[].class);
        if (result.isSupported) {
            return (int[]) result.result;
        }
        // Fallback of width 0 and height 0 returned on any failure, so callers can index both
        // slots without a null check.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // On success the vendor array is returned as is; getTopNotchHeight reads index 1 as
            // the notch height.
            return (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            MLog.e("Notch", "getNotchSizeAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            MLog.e("Notch", "getNotchSizeAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            MLog.e("Notch", "getNotchSizeAtHuawei Exception");
        } catch (Throwable th) {
            return ret;
        }
        return ret;
    }

    /**
     * 小米刘海高度
     */
    public static int getNotchHeight(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1943, new Class[]{Context.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int notchHeight = 0;
        // Looks up a framework dimen by name; getIdentifier returns 0 when it is absent, leaving
        // the height at 0.
        int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) {
            notchHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return notchHeight;
    }

    /**
     * 顶部刘海高度
     */
    public static int getTopNotchHeight(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 1938, new Class[]{Activity.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int topHeight = 0;
        // Each branch requires both the ROM match and that vendor's notch check, except MIUI,
        // which reads the notch_height resource directly and yields 0 when it is missing.
        if (RomUtils.isOppoRom() && hasOppoNotch(activity)) {
            // Fixed size taken from the app's px80 dimension resource rather than from the device.
            topHeight = (int) activity.getResources().getDimension(R.dimen.px80);
        } else if (RomUtils.isVivoRom() && hasVivoNotch(activity)) {
            // vivo uses a fixed 20dp converted with the current density, for example 55px at
            // density 2.75.
            topHeight = dpToPx(activity,20);
        } else if (RomUtils.isEmuiRom() && hasHuaweiNotch(activity)) {
            int[] notchSize = getNotchSize(activity);
            topHeight = notchSize[1];
        } else if (RomUtils.isMiuiRom()) {
            topHeight = getNotchHeight(activity);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            // On Android P and later, topHeight stays 0; if a cutout is reported, the window is
            // switched to never lay out into the cutout area, so content sits below it instead of
            // being offset by a returned height.
            WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets != null) {
                if (windowInsets.getDisplayCutout() != null) {
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
                    activity.getWindow().setAttributes(lp);
                }
            }
        }

        return topHeight;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1944, new Class[]{Context.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Resource display metrics, which can exclude system decorations such as the navigation
        // bar.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1945, new Class[]{Context.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取手机物理宽度
     */
    public static int getRealWidth(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1946, new Class[]{Context.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int screenWidth = getScreenWidth(context);
        // In landscape the navigation bar is assumed to sit at the side, so its height is added to
        // the width; for example 2000 + 130 = 2130.
        if (isLandscape(context)) {
            return screenWidth + getNavigationBarHeight(context);
        }
        return screenWidth;
    }

    public static int getRealHeight(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1947, new Class[]{Context.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int screenHeight = getScreenHeight(context);
        // Mirror of getRealWidth: the bar height is added to the height only in portrait, and
        // landscape returns the screen height unchanged.
        if (isLandscape(context)) {
            return screenHeight;
        }
        return screenHeight + getNavigationBarHeight(context);
    }

    /**
     * 是否横屏
     */
    public static boolean isLandscape(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1948, new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // When the orientation is neither landscape nor portrait, both isLandscape and isPortrait
        // return false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 是否竖屏
     */
    public static boolean isPortrait(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1957, new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1949, new Class[]{Context.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // -1 is returned only when both lookups below fail and the fallback identifier is not
        // found.
        int statusBarHeight = -1;
        Resources resources = context.getResources();
        try {
            // Reads the resource id from the framework's internal R$dimen class by reflection; the
            // field holds an int id that is then resolved to pixels.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return resources.getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback used when reflection fails: resolve the same dimen by name through the
            // public resources API.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = resources.getDimensionPixelSize(resourceId);
            }
            return statusBarHeight;
        }
    }

    private static String getMainKeysProperty() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1952, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return null;
        } else {
            try {
                Class<?> systemproperties = Class.forName("android.os.SystemProperties");
                Method m = systemproperties.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                // The qemu.hw.mainkeys property overrides the framework config: "1" means hardware
                // keys and no bar, "0" forces a bar.
                return (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable th) {
                return null;
            }
        }
    }

    @TargetApi(14)
    public static boolean hasNavigationBar(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1951, new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Resources resources = context.getResources();
        // config_showNavigationBar is the framework's own default; when it cannot be found, the
        // permanent menu key check below decides instead.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            boolean hasNav = resources.getBoolean(id);
            String sNavBarOverride = getMainKeysProperty();
            // The override takes precedence: "1" hides the bar regardless of config, "0" shows it,
            // and null or any other value defers to the config value.
            if ("1".equals(sNavBarOverride)) {
                return false;
            }
            if (!"0".equals(sNavBarOverride)) {
                return hasNav;
            }
            return true;
        }
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    public static int getNavigationBarHeight(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1950, new Class[]{Context.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int navigationBarHeight = 0;
        // Height stays 0 when no bar is detected, so callers such as getRealHeight can add it
        // without checking.
        if (hasNavigationBar(context)) {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                navigationBarHeight = resources.getDimensionPixelSize(resourceId);
            }
        }
        return navigationBarHeight;
    }

    public static int unscaleByXdpi(Context context,int bitmapDimens) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(bitmapDimens)}, null, changeQuickRedirect, true, 1954, new Class[]{Context.class, int.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Inverse of scaleByXdpi, using Math.round so the result is the nearest integer.
        return Math.round(((float) bitmapDimens) / getXdpiScale(context));
    }

    public static int scaleByXdpi(Context context,int dp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(dp)}, null, changeQuickRedirect, true, 1953, new Class[]{Context.class, int.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // For example, at xdpi 320 the scale is 2.0, so 10 becomes 20.
        return Math.round(((float) dp) * getXdpiScale(context));
    }

    private static float getXdpiScale(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1955, new Class[]{Context.class}, float.class);
        if (result.isSupported) {
            return (Float) result.result;
        }
        // Scale relative to 160 dpi taken from the physical horizontal dpi rather than the density
        // bucket, so two devices in the same bucket can scale differently.
        return context.getResources().getDisplayMetrics().xdpi / 160.0f;
    }

    public static int applyDimension(int unit, float value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(unit), new Float(value)}, null, changeQuickRedirect, true, 1956, new Class[]{int.class, float.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Uses system-wide display metrics rather than a context, and the int cast truncates, so
        // 10.7 becomes 10.
        int pixels = (int) TypedValue.applyDimension(unit, value, Resources.getSystem().getDisplayMetrics());
        return pixels;
    }

    public static RectF getViewRect(View v) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, null, changeQuickRedirect, true, 1958, new Class[]{View.class}, RectF.class);
        if (result.isSupported) {
            return (RectF) result.result;
        }
        int[] location = new int[2];
        // Position is in screen coordinates, including status bar and window offsets, not relative
        // to the parent.
        v.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // For example, a 50 by 30 view at screen position (100, 200) gives the rectangle left 100,
        // top 200, right 150, bottom 230.
        return new RectF(x, y, (v.getWidth() + x), (v.getHeight() + y));
    }

    public static float cachedDensity;
    /**
     * Passed unchanged to FtFeature.isFeatureSupport in hasVivoNotch.
     */
    public static final int VIVO_NOTCH_FLAG = 32;
    // OPPO 刘海屏
    public static final String OPPO_NOTCH_FEATURE = "com.oppo.feature.screen.heteromorphism";

    /**
     * Read at the top of every method except isDefaultNotchDevice and passed to PatchProxy.proxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
