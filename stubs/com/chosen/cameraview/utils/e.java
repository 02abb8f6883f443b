// Stand-in for a device-name helper of the "chosen" camera library (obfuscated class
// com.chosen.cameraview.utils.e as the code calls it): c() gives "<manufacturer> <model>".
package com.chosen.cameraview.utils;

import android.os.Build;

public class e {
    public static String c() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
