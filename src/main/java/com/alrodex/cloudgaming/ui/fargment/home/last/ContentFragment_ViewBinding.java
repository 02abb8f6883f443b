/*
 * Connects ContentFragment's two @BindView fields to views in the inflated layout and clears them
 * again on unbind. The constructor looks each view up by id and type and fails if either is
 * missing. unbind returns early when the PatchProxy call reports the call as handled. Otherwise it
 * can run only once, since a second call finds target already null and throws.
 */
package com.alrodex.cloudgaming.ui.fargment.home.last;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.alrodex.cloudgaming.R;

public class ContentFragment_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ContentFragment target;

    @UiThread
    public ContentFragment_ViewBinding(ContentFragment target, View source) {
        this.target = target;

        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_fra_content, "field 'mRecycleView'", RecyclerView.class);

        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fra_refresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1751, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ContentFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecycleView = null;
        target.smartRefreshLayout = null;
    }
}
