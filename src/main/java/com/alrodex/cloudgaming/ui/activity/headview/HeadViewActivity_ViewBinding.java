/*
 * Assigns HeadViewActivity's ivHead and ivBack from the views with ids head_review and head_back,
 * and sets them back to null on unbind. The lookup throws when either view is missing or has
 * another type. A second unbind throws because target is already null.
 */
package com.alrodex.cloudgaming.ui.activity.headview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;

public class HeadViewActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private HeadViewActivity target;

    @UiThread
    public HeadViewActivity_ViewBinding(HeadViewActivity target) {
        // Uses the window's decor view as the search root, so the activity's layout must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HeadViewActivity_ViewBinding(HeadViewActivity target, View source) {
        this.target = target;

        // The field name in quotes is used only in the exception message when the lookup fails.
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.head_review, "field 'ivHead'", ImageView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.head_back, "field 'ivBack'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 847, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HeadViewActivity target = this.target;
        // target is null only after an earlier unbind, so a repeated call fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the activity reference first means the binding holds nothing once the view
        // fields are cleared.
        this.target = null;

        target.ivHead = null;
        target.ivBack = null;
    }
}
