package com.kf5.sdk.system.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Permission check.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    /** Whether the app holds the given permission. */
    public static boolean hasPermission(Context context, String permission) {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
