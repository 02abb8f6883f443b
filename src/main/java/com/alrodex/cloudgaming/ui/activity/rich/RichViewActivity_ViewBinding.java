/*
 * Connects the three text views of a RichViewActivity to their layout ids and clears them again.
 * The constructors look each view up under a root. unbind nulls the fields and its own target, so
 * a second call throws.
 */
package com.alrodex.cloudgaming.ui.activity.rich;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;

public class RichViewActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private RichViewActivity target;

    @UiThread
    public RichViewActivity_ViewBinding(RichViewActivity target) {
        // With no root given, views are searched under the activity's decor view, which spans its
        // whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RichViewActivity_ViewBinding(RichViewActivity target, View source) {
        this.target = target;
        // Each lookup fails at once if the id is absent or is not a TextView; the quoted field
        // name appears in that error.
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_rich_title, "field 'mTvDesc'", TextView.class);
        target.mTvTimes = Utils.findRequiredViewAsType(source, R.id.tv_rich_times, "field 'mTvTimes'", TextView.class);
        target.mTvViews = Utils.findRequiredViewAsType(source, R.id.tv_rich_views, "field 'mTvViews'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1084, new Class[0], Void.TYPE).isSupported)
            return;
        RichViewActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvDesc = null;
        target.mTvTimes = null;
        target.mTvViews = null;
    }
}
