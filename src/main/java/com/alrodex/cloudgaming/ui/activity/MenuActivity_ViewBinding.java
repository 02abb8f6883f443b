/*
 * Binds MenuActivity's bottom bar, view pager and tips layout to views found by id, and clears
 * those fields on unbind. Binding happens in the constructor, so the views must already be in the
 * layout when the binding is created, and unbind can only succeed once.
 */
package com.alrodex.cloudgaming.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.widget.bottombar.DLBottomBar;

public class MenuActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private MenuActivity target;

    @UiThread
    public MenuActivity_ViewBinding(MenuActivity target) {
        // With no explicit root, views are looked up from the activity window's decor view, so
        // setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MenuActivity_ViewBinding(MenuActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is of another type, with the quoted
        // field name in the message.
        target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottombar, "field 'bottomBar'", DLBottomBar.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_menu, "field 'mViewPager'", ViewPager.class);
        target.mLy_tips = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'mLy_tips'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 389, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MenuActivity target = this.target;
        if (target == null) {
            // A second unbind fails here because the first one set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.bottomBar = null;
            target.mViewPager = null;
            target.mLy_tips = null;
        }
    }
}
