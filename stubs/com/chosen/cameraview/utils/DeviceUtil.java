// Stand-in for a device-name helper of the "chosen" camera library (com.chosen.cameraview.utils):
// getDeviceName() gives "<manufacturer> <model>".
package com.chosen.cameraview.utils;

import android.os.Build;

public class DeviceUtil {
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
