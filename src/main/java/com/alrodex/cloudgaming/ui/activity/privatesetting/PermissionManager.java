/*
 * Forwards each call unchanged to one PermissionHelper built from the same context, so request
 * routing and status checks follow that helper's rules.
 */
package com.alrodex.cloudgaming.ui.activity.privatesetting;

import android.content.Context;

public class PermissionManager {

    private Context context;
    private PermissionHelper permissionHelper;

    public PermissionManager(Context context) {
        this.context = context;
        // The helper is created once per manager and shares its context.
        permissionHelper = new PermissionHelper(context);
    }

    /**
     * 权限的申请
     *
     * @param bt_text   按钮当前文字
     * @param permision 要申请的权限
     */
    public void requestPermission(String bt_text, String permision) {
        permissionHelper.requestPermission(bt_text, permision);
    }

    /**
     * 查询该权限的状态
     *
     * @param permission 如Manifest.permission.CAMERA
     */
    public boolean hasPermission(String permission) {
        return permissionHelper.hasPermission(permission);
    }
}
