/*
 * Looks up four required views of FraSystem in the given root view and stores them in its fields,
 * and unbind sets those fields back to null. Utils.findRequiredViewAsType needs each id to be
 * present in the inflated layout with the expected view type.
 */
package com.alrodex.cloudgaming.ui.fargment.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;

public class FraSystem_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private FraSystem target;

    @UiThread
    public FraSystem_ViewBinding(FraSystem target, View source) {
        this.target = target;

        target.mRy_fra_system = Utils.findRequiredViewAsType(source, R.id.ry_fra_system, "field 'mRy_fra_system'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.message_ssystem_RefreshLayout, "field 'swipeRefreshLayout'", TwinklingRefreshLayout.class);
        target.mLyNoMessage = Utils.findRequiredViewAsType(source, R.id.ly_no_message, "field 'mLyNoMessage'", LinearLayout.class);
        target.mIvloading = Utils.findRequiredViewAsType(source, R.id.message_load, "field 'mIvloading'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When PatchProxy.proxy reports the call as supported, unbind returns at once and leaves
        // the fields set.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1889, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FraSystem target = this.target;
        // The stored target is nulled by the first unbind, so a second call throws instead of
        // clearing the fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mRy_fra_system = null;
            target.swipeRefreshLayout = null;
            target.mLyNoMessage = null;
            target.mIvloading = null;
        }
    }
}
