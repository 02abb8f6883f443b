/*
 * Connects MessageActivity's view fields to views in its layout. The two-argument constructor
 * looks each view up by ID under a source view and casts it, and unbind releases them. The
 * one-argument constructor uses the window's decor view as the source, so it must run after the
 * content view is set.
 */
package com.alrodex.cloudgaming.ui.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.widget.actionbar.bluractionbar.BlurActionBar;

public class MessageActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private MessageActivity target;

    @UiThread
    public MessageActivity_ViewBinding(MessageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @CallSuper
    @Override
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1007, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MessageActivity messageActivity = this.target;
        // The target is cleared on the first unbind, so a second call fails here instead of
        // silently doing nothing.
        if (messageActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        messageActivity.contentLayout = null;
        messageActivity.mRyNotific = null;
        messageActivity.mIvCloseNotific = null;
        messageActivity.mTv_open_notific = null;
        messageActivity.mNavigationBar = null;
    }

    @UiThread
    public MessageActivity_ViewBinding(MessageActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType fails if the ID is missing or the view has a different type; the
        // description string names the field in that error.
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.message_frame, "field 'contentLayout'", FrameLayout.class);
        target.mRyNotific = Utils.findRequiredViewAsType(source, R.id.ry_notific, "field 'mRyNotific'", RelativeLayout.class);
        target.mIvCloseNotific = Utils.findRequiredViewAsType(source, R.id.iv_close_notific, "field 'mIvCloseNotific'", ImageView.class);
        target.mTv_open_notific = Utils.findRequiredViewAsType(source, R.id.tv_open_notific, "field 'mTv_open_notific'", TextView.class);
        target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigation_bar, "field 'mNavigationBar'", BlurActionBar.class);
    }
}
