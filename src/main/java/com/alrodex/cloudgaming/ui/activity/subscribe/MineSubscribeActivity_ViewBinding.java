/*
 * Binds and releases the RecyclerView field of MineSubscribeActivity: the constructors look the
 * view up by id, by default in the activity's decor view, and unbind nulls the field and the
 * target reference.
 */
package com.alrodex.cloudgaming.ui.activity.subscribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;

public class MineSubscribeActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private MineSubscribeActivity target;

    @UiThread
    public MineSubscribeActivity_ViewBinding(MineSubscribeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineSubscribeActivity_ViewBinding(MineSubscribeActivity target, View source) {
        this.target = target;

        // The lookup is required, so a layout without this id, or with a view of another type
        // there, fails here rather than leaving the field null.
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.ry_mine_subscribe, "field 'mRecycleView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1144, new Class[0], Void.TYPE).isSupported) {
            MineSubscribeActivity mineSubscribeActivity = this.target;
            if (mineSubscribeActivity != null) {
                this.target = null;
                mineSubscribeActivity.mRecycleView = null;
                return;
            }
            // Reached on a second unbind, once the first has cleared target; a patch that handles
            // the call skips both the clearing and this check.
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
