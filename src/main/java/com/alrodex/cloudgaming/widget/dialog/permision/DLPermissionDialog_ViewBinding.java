/*
 * Connects DLPermissionDialog's mBtnNext field to the btn_per_next view and later clears it again.
 * The one-argument constructor searches the dialog window's decor view, and unbind works only once
 * per binding.
 */
package com.alrodex.cloudgaming.widget.dialog.permision;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrodex.cloudgaming.R;

public class DLPermissionDialog_ViewBinding implements Unbinder {
    private DLPermissionDialog target;

    @UiThread
    public DLPermissionDialog_ViewBinding(DLPermissionDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DLPermissionDialog_ViewBinding(DLPermissionDialog target, View source) {
        this.target = target;

        // Throws if the source has no btn_per_next view or that view is not a Button, rather than
        // leaving the field null.
        target.mBtnNext = Utils.findRequiredViewAsType(source, R.id.btn_per_next, "field 'mBtnNext'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DLPermissionDialog target = this.target;
        // A second unbind call fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnNext = null;
    }
}
