/*
 * Binder for PermissionFloatActivity that looks up the close icon and both buttons by id under a
 * root view, stores them in the activity's fields, and clears them again in unbind.
 */
package com.alrodex.cloudgaming.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;

public class PermissionFloatActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PermissionFloatActivity activity;

    @UiThread
    public PermissionFloatActivity_ViewBinding(PermissionFloatActivity permissionFloatActivity) {
        // With no root given, the whole window's decor view is searched.
        this(permissionFloatActivity, permissionFloatActivity.getWindow().getDecorView());
    }

    @UiThread
    public PermissionFloatActivity_ViewBinding(PermissionFloatActivity permissionFloatActivity, View view) {
        this.activity = permissionFloatActivity;
        // findRequiredViewAsType throws an exception naming the field when the id is missing or
        // the view has another type, so a layout without these views cannot bind.
        permissionFloatActivity.mIvClose = (ImageView) Utils.findRequiredViewAsType(view, R.id.iv_close_queue_dialog, "field 'mIvClose'", ImageView.class);
        permissionFloatActivity.mBtnCannel = (Button) Utils.findRequiredViewAsType(view, R.id.cancelOpen, "field 'mBtnCannel'", Button.class);
        permissionFloatActivity.mBtnOpen = (Button) Utils.findRequiredViewAsType(view, R.id.open, "field 'mBtnOpen'", Button.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3108, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PermissionFloatActivity permissionFloatActivity = this.activity;
        // Only the first unbind clears the fields; the activity reference is nulled so that a
        // second call reaches the IllegalStateException below.
        if (permissionFloatActivity != null) {
            this.activity = null;
            permissionFloatActivity.mIvClose = null;
            permissionFloatActivity.mBtnCannel = null;
            permissionFloatActivity.mBtnOpen = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
