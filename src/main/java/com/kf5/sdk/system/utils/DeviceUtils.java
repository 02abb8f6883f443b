package com.kf5.sdk.system.utils;

import android.os.Build;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** Maker and model, e.g. "Xiaomi MI 8". */
    public static String getDeviceName() {
        String model = Build.MODEL == null ? "" : Build.MODEL;
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        if (model.toLowerCase().startsWith(maker.toLowerCase())) {
            return model;
        }
        return (maker + " " + model).trim();
    }
}
