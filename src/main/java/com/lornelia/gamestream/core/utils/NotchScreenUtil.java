package com.lornelia.gamestream.core.utils;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

/** Notch (cut-out) detection on the vendor ROMs that had it before Android 9's API. */
public class NotchScreenUtil {
    private static final int VIVO_NOTCH = 0x00000020;

    /**
     * This is only a version gate; it says nothing about whether the device has a notch.
     */
    public static boolean isNotchScreenUtilSupport() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean hasNotchInScreenAtHuawei(Context context) {
        try {
            Class<?> c = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method m = c.getMethod("hasNotchInScreen");
            // The class object is passed as the receiver, which is ignored when the method is
            // static.
            return (Boolean) m.invoke(c);
        } catch (Throwable e) {
            return false;
        }
    }

    public static int getNotchSizeAtHuawei(Context context) {
        try {
            Class<?> c = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method m = c.getMethod("getNotchSize");
            int[] size = (int[]) m.invoke(c);
            // Element 1 of the returned array is used; a null or shorter array lands in the catch
            // and gives 0.
            return size[1];
        } catch (Throwable e) {
            return 0;
        }
    }

    public static boolean hasNotchInScreenAtOppo(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static int getNotchSizeAtOppo(Context context) {
        // A fixed 80, whatever the device or density.
        return 80;
    }

    public static boolean hasNotchInScreenAtVivo(Context context) {
        try {
            Class<?> c = context.getClassLoader().loadClass("android.util.FtFeature");
            Method m = c.getMethod("isFeatureSupport", int.class);
            return (Boolean) m.invoke(c, VIVO_NOTCH);
        } catch (Throwable e) {
            return false;
        }
    }

    public static int getNotchSizeAtVivo(Context context) {
        // 27 dp rounded to pixels, e.g. 27 × 2.75 = 74.25, plus 0.5, gives 74 px.
        return (int) (27 * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
