/*
 * Binds AccountHelpActivity's four view fields by finding each id under a root view, which by
 * default is the window's decor view, and clears them on unbind. Utils.findRequiredViewAsType
 * fails when a view is missing or has the wrong type, and the failure message names the field.
 */
package com.alrodex.cloudgaming.ui.activity.accounthelp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.widget.bamUI.BamLinearLayout;

public class AccountHelpActivity_ViewBinding implements Unbinder {
    private AccountHelpActivity target;

    @UiThread
    public AccountHelpActivity_ViewBinding(AccountHelpActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountHelpActivity_ViewBinding(AccountHelpActivity target, View source) {
        this.target = target;

        target.mLyAddGame = Utils.findRequiredViewAsType(source, R.id.ly_add_game, "field 'mLyAddGame'", BamLinearLayout.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.ry_account_list, "field 'mRecycleView'", RecyclerView.class);
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_click_back, "field 'mIvBack'", BamLinearLayout.class);
        target.mLy_private = Utils.findRequiredViewAsType(source, R.id.ly_private, "field 'mLy_private'", BamLinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountHelpActivity target = this.target;
        // unbind may run only once. The target reference is cleared before the fields are nulled,
        // so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLyAddGame = null;
        target.mRecycleView = null;
        target.mIvBack = null;
        target.mLy_private = null;
    }
}
