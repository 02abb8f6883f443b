/*
 * Routes a permission row's tap either to the app's system details page or to a runtime permission
 * prompt, choosing by the row's current label, and reports whether a permission is currently held.
 */
package com.alrodex.cloudgaming.ui.activity.privatesetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.utils.permission.PermissionUtils;

/**
 * 权限帮助类
 */

public class PermissionHelper {

    /**
     * Used for string lookup and for starting the settings screen; the request branch also casts
     * it to Activity.
     */
    private Context context;

    public PermissionHelper(Context context) {
        this.context = context;
    }

    /**
     * 权限申请方法
     *
     * @param bt_text    按钮当前文字
     * @param permission 要申请的权限
     */
    public void requestPermission(String bt_text, String permission) {
        // An empty label or the granted label opens settings. The notification row passes empty
        // text and an empty permission, so it always lands here and never requests a permission.
        if (TextUtils.isEmpty(bt_text) || bt_text.equals(context.getString(R.string.dl_primission_on_hint))) {
            // 文字为空或权限已开启时,进去设置界面
            try {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
            } catch (Exception e) {
                // If settings cannot be started, the failure is only logged and the tap has no
                // visible effect.
                e.printStackTrace();
            }
        } else {
            // 否则直接申请该权限
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{permission},
                    0);
        }
    }

    /**
     * 查询该权限的状态
     *
     * @param permission
     */
    public boolean hasPermission(String permission) {
        // Returns the negation of PermissionUtils.isPermissionDenied; callers treat true as granted.
        return !PermissionUtils.isPermissionDenied(context, permission);
    }

}
