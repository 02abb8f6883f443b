package com.alrodex.cloudgaming.utils.other;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;

/**
 * Checks a downloaded APK before it is installed: "0" when the file is a readable package of
 * this app, otherwise a code saying what is wrong ("1" missing, "2" not a package, "3" another
 * app's package).
 */
public class ApkUtils {

    public static String getApkCheckResult(Context context, String path) {
        File file = new File(path);
        // An empty file counts as missing, the same as no file.
        if (!file.exists() || file.length() == 0) {
            return "1";
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        // null when the file cannot be parsed as a package.
        if (info == null) {
            return "2";
        }
        // Only the package name is compared; version and signature are not checked here.
        if (!context.getPackageName().equals(info.packageName)) {
            return "3";
        }
        return "0";
    }
}
