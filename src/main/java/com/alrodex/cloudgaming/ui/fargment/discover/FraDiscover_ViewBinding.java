/*
 * Wires the views of an inflated Discover layout into the fields of a FraDiscover and clears them
 * again. The constructor looks up each view by its resource id in the given root View, checks its
 * type and stores it on the fragment. unbind sets every one of those fields, and the target, to
 * null. The pair is meant to be used once: bind, then a single unbind.
 */
package com.alrodex.cloudgaming.ui.fargment.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.to.aboomy.banner.Banner;
import com.to.aboomy.banner.IndicatorView;
import com.alrodex.cloudgaming.R;

public class FraDiscover_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private FraDiscover target;

    @UiThread
    public FraDiscover_ViewBinding(FraDiscover fraDiscover, View view) {
        this.target = fraDiscover;
        // findRequiredViewAsType throws when the id is missing from the layout or the view has
        // another type, so a layout change that drops or retypes one of these ids fails here at
        // bind time. The quoted field name only appears in that error message.
        fraDiscover.mRecycleView = Utils.findRequiredViewAsType(view, R.id.ry_discover, "field 'mRecycleView'", RecyclerView.class);
        fraDiscover.mBanner = Utils.findRequiredViewAsType(view, R.id.banner_discover, "field 'mBanner'", Banner.class);
        fraDiscover.mIndicator = Utils.findRequiredViewAsType(view, R.id.indicator_dis, "field 'mIndicator'", IndicatorView.class);
        fraDiscover.mRyNetErrlayout = Utils.findRequiredViewAsType(view, R.id.ry_dis_net_err, "field 'mRyNetErrlayout'", RelativeLayout.class);
        fraDiscover.mRyloading = Utils.findRequiredViewAsType(view, R.id.ry_loading, "field 'mRyloading'", RelativeLayout.class);
        fraDiscover.mIvLoading = Utils.findRequiredViewAsType(view, R.id.iv_dis_loading, "field 'mIvLoading'", ImageView.class);
        fraDiscover.mLyContent = Utils.findRequiredViewAsType(view, R.id.ly_content, "field 'mLyContent'", LinearLayout.class);
        fraDiscover.smartRefreshLayout = Utils.findRequiredViewAsType(view, R.id.fra_dis_refresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1706, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FraDiscover fraDiscover = this.target;
        // Clearing target first means a second call reaches the throw below instead of nulling an
        // already cleared fragment.
        if (fraDiscover != null) {
            this.target = null;
            fraDiscover.mRecycleView = null;
            fraDiscover.mBanner = null;
            fraDiscover.mIndicator = null;
            fraDiscover.mRyNetErrlayout = null;
            fraDiscover.mRyloading = null;
            fraDiscover.mIvLoading = null;
            fraDiscover.mLyContent = null;
            fraDiscover.smartRefreshLayout = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
