/*
 * Fills AccountAddActivity's view fields from its layout and releases them on unbind. The
 * constructor resolves fourteen views by id in one pass and casts most of them to their widget
 * types. unbind drops the activity reference and every bound field, so the activity no longer
 * holds those views. The binding must be created after the layout is inflated, and unbind can only
 * run once per instance.
 */
package com.alrodex.cloudgaming.ui.activity.accountadd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.widget.bamUI.BamButton;
import com.alrodex.cloudgaming.widget.bamUI.BamLinearLayout;

public class AccountAddActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AccountAddActivity target;

    @UiThread
    public AccountAddActivity_ViewBinding(AccountAddActivity target) {
        // Uses the window's decor view as the search root, which requires the activity's content
        // view to be set already.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountAddActivity_ViewBinding(AccountAddActivity target, View source) {
        this.target = target;

        // A missing id or a view of the wrong class raises an exception naming the field, so a
        // layout mismatch shows up at bind time instead of as a null field later.
        target.mRyChooseGame = Utils.findRequiredViewAsType(source, R.id.ry_choose_game, "field 'mRyChooseGame'", RelativeLayout.class);
        target.mTv_Name = Utils.findRequiredViewAsType(source, R.id.tv_choose_name, "field 'mTv_Name'", TextView.class);
        target.mEdAccount = Utils.findRequiredViewAsType(source, R.id.ed_account, "field 'mEdAccount'", EditText.class);
        target.mEdPwd = Utils.findRequiredViewAsType(source, R.id.ed_pwd, "field 'mEdPwd'", EditText.class);
        target.mTvChooseLocation = Utils.findRequiredViewAsType(source, R.id.tv_choose_location, "field 'mTvChooseLocation'", TextView.class);
        target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_add_account, "field 'mBtnSave'", BamButton.class);
        // The view with id iv_click_back is bound as a BamLinearLayout, so the layout element must
        // be that class or a subclass of it.
        target.mLyBack = Utils.findRequiredViewAsType(source, R.id.iv_click_back, "field 'mLyBack'", BamLinearLayout.class);
        target.mLy_private = Utils.findRequiredViewAsType(source, R.id.ly_private, "field 'mLy_private'", BamLinearLayout.class);
        target.mRy_choose_location = Utils.findRequiredViewAsType(source, R.id.ry_choose_location, "field 'mRy_choose_location'", RelativeLayout.class);
        // The three divider views are kept as plain View, so no type check is made for them.
        target.mLineView = Utils.findRequiredView(source, R.id.view_location, "field 'mLineView'");
        target.mLineGameName = Utils.findRequiredView(source, R.id.line_gameName, "field 'mLineGameName'");
        target.mLineAccount = Utils.findRequiredView(source, R.id.line_account, "field 'mLineAccount'");
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mIvGameNameRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvGameNameRight'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Patch redirect guard: when it reports the call as handled, unbinding is skipped
        // entirely.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 409, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AccountAddActivity target = this.target;
        // target also serves as the already-unbound flag, so calling unbind twice throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The reference is cleared first and then each field, matching the constructor's list;
            // a field added there must also be set to null here.
            this.target = null;
            target.mRyChooseGame = null;
            target.mTv_Name = null;
            target.mEdAccount = null;
            target.mEdPwd = null;
            target.mTvChooseLocation = null;
            target.mBtnSave = null;
            target.mLyBack = null;
            target.mLy_private = null;
            target.mRy_choose_location = null;
            target.mLineView = null;
            target.mLineGameName = null;
            target.mLineAccount = null;
            target.mTvTitle = null;
            target.mIvGameNameRight = null;
        }
    }
}
