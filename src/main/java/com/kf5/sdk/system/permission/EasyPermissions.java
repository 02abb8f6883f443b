package com.kf5.sdk.system.permission;

import android.content.Context;

import com.kf5.sdk.system.utils.PermissionUtils;

/**
 * Runtime permission helper.
 */
public final class EasyPermissions {
    private EasyPermissions() {
    }

    /** Whether every one of perms is granted. */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (!PermissionUtils.hasPermission(context, perm)) {
                return false;
            }
        }
        return true;
    }
}
