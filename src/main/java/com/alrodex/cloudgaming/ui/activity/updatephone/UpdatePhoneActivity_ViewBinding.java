/*
 * Binds UpdatePhoneActivity's view fields by id lookup and clears them again on unbind. Binding
 * must happen after the layout is set, because every lookup is a required one.
 */
package com.alrodex.cloudgaming.ui.activity.updatephone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.alrodex.cloudgaming.R;

public class UpdatePhoneActivity_ViewBinding implements Unbinder {
    private UpdatePhoneActivity target;

    @UiThread
    public UpdatePhoneActivity_ViewBinding(UpdatePhoneActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be
        // inflated.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdatePhoneActivity_ViewBinding(UpdatePhoneActivity target, View source) {
        this.target = target;

        // A required lookup throws if the id is missing or the view has another type; the message
        // names the field.
        target.mPhoneNumEt = Utils.findRequiredViewAsType(source, R.id.bindPhoneAct_phoneNum, "field 'mPhoneNumEt'", EditText.class);
        target.mGetVerifyCodeTv = Utils.findRequiredViewAsType(source, R.id.bindPhoneAct_getVerifyCode, "field 'mGetVerifyCodeTv'", TextView.class);
        target.mVerifyCodeEt = Utils.findRequiredViewAsType(source, R.id.bindPhoneAct_verifyCode, "field 'mVerifyCodeEt'", EditText.class);
        target.mBtnActionOk = Utils.findRequiredViewAsType(source, R.id.bindPhoneAct_OkBtn, "field 'mBtnActionOk'", Button.class);
        target.mTileBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTileBar'", DLTitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is nulled before the fields are cleared, so a second unbind hits the null
        // check and throws.
        UpdatePhoneActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mPhoneNumEt = null;
        target.mGetVerifyCodeTv = null;
        target.mVerifyCodeEt = null;
        target.mBtnActionOk = null;
        target.mTileBar = null;
    }
}
