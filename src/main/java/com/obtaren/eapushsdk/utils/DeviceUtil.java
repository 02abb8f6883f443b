package com.obtaren.eapushsdk.utils;

import android.os.Build;

/** Which vendor made the phone, to pick its push service. */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    /**
     * Substring match on maker or brand after lower-casing: brand "honor" counts as Huawei and
     * "redmi" as Xiaomi. A null field counts as empty.
     */
    private static boolean is(String... names) {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        for (String name : names) {
            if (maker.contains(name) || brand.contains(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHuaweiDevice() {
        return is("huawei", "honor");
    }

    public static boolean isXiaomiDevice() {
        return is("xiaomi", "redmi");
    }

    public static boolean isMeizuDevice() {
        return is("meizu");
    }

    public static boolean isVivoDevice() {
        return is("vivo");
    }
}
