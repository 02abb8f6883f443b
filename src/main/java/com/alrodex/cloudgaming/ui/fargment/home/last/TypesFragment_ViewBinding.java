/*
 * Binds four views of a TypesFragment layout to the fragment's fields and clears them again. The
 * constructor looks up each id with Utils.findRequiredViewAsType, which fails when a view is
 * missing or has the wrong type. unbind drops the fragment reference and nulls the four fields, so
 * it succeeds only once per binding.
 */
package com.alrodex.cloudgaming.ui.fargment.home.last;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.alrodex.cloudgaming.R;

public class TypesFragment_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TypesFragment target;

    @UiThread
    public TypesFragment_ViewBinding(TypesFragment typesFragment, View view) {
        this.target = typesFragment;
        typesFragment.ry_tabs_title = (RecyclerView) Utils.findRequiredViewAsType(view, R.id.ry_tabs_title, "field 'ry_tabs_title'", RecyclerView.class);
        typesFragment.mRefresh = (SmartRefreshLayout) Utils.findRequiredViewAsType(view, R.id.types_refresh, "field 'mRefresh'", SmartRefreshLayout.class);
        typesFragment.ry_tabs_content = (RecyclerView) Utils.findRequiredViewAsType(view, R.id.ry_tabs_content, "field 'ry_tabs_content'", RecyclerView.class);
        typesFragment.mIvIndex = (ImageView) Utils.findRequiredViewAsType(view, R.id.iv_select, "field 'mIvIndex'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1857, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TypesFragment typesFragment = this.target;
        if (typesFragment != null) {
            // target is cleared first, so the null check above catches any later call.
            this.target = null;
            typesFragment.ry_tabs_title = null;
            typesFragment.mRefresh = null;
            typesFragment.ry_tabs_content = null;
            typesFragment.mIvIndex = null;
            return;
        }
        // A second unbind finds target already null and ends here with IllegalStateException.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
