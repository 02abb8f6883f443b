package com.lornelia.cloudpcsdk.cloudpc.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/** The version code of an installed package (0 when it cannot be read). */
public class AppVersionUtil {
    public static int getVersionCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The same result as getVersionCode.
     */
    public static int getAppVersionCode(Context context, String packageName) {
        return getVersionCode(context, packageName);
    }
}
