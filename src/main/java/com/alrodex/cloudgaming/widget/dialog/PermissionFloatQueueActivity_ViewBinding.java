/*
 * Binder for PermissionFloatQueueActivity that looks up the close icon and both buttons by id
 * under a root view, stores them in the activity's package-private fields, and clears them once in
 * unbind.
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

public class PermissionFloatQueueActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PermissionFloatQueueActivity activity;

    @UiThread
    public PermissionFloatQueueActivity_ViewBinding(PermissionFloatQueueActivity permissionFloatQueueActivity) {
        // With no root given, the whole window's decor view is searched, so binding must happen
        // after the content view is set.
        this(permissionFloatQueueActivity, permissionFloatQueueActivity.getWindow().getDecorView());
    }

    @UiThread
    public PermissionFloatQueueActivity_ViewBinding(PermissionFloatQueueActivity permissionFloatQueueActivity, View view) {
        this.activity = permissionFloatQueueActivity;
        // findRequiredViewAsType throws an exception naming the field when the id is absent or the
        // view is of another type, so binding fails fast on a mismatched layout.
        permissionFloatQueueActivity.mIvClose = (ImageView) Utils.findRequiredViewAsType(view, R.id.iv_close_queue_dialog, "field 'mIvClose'", ImageView.class);
        permissionFloatQueueActivity.mBtnCannel = (Button) Utils.findRequiredViewAsType(view, R.id.cancelOpen, "field 'mBtnCannel'", Button.class);
        permissionFloatQueueActivity.mBtnOpen = (Button) Utils.findRequiredViewAsType(view, R.id.open, "field 'mBtnOpen'", Button.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3113, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PermissionFloatQueueActivity permissionFloatQueueActivity = this.activity;
        // Only the first unbind clears the fields; nulling the activity reference makes a second
        // call reach the IllegalStateException below.
        if (permissionFloatQueueActivity != null) {
            this.activity = null;
            permissionFloatQueueActivity.mIvClose = null;
            permissionFloatQueueActivity.mBtnCannel = null;
            permissionFloatQueueActivity.mBtnOpen = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
