/*
 * Binds ChangePwdActivity's seven view fields by id and clears them on unbind. Every lookup is
 * required, so binding only works once the activity's layout is inflated, and a missing or wrongly
 * typed view makes it fail immediately.
 */
package com.alrodex.cloudgaming.ui.activity.updatepwd;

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
import com.alrodex.cloudgaming.widget.edit.PwdToggle;

public class ChangePwdActivity_ViewBinding implements Unbinder {
    private ChangePwdActivity target;

    @UiThread
    public ChangePwdActivity_ViewBinding(ChangePwdActivity target) {
        // The root is the window's decor view, which must already contain the content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangePwdActivity_ViewBinding(ChangePwdActivity target, View source) {
        this.target = target;

        // A failed lookup throws with the quoted field name, which points to the field whose id or
        // type does not match the layout.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", DLTitleBar.class);
        target.mPhoneNumEdit = Utils.findRequiredViewAsType(source, R.id.forgetPswAct_phoneNum, "field 'mPhoneNumEdit'", EditText.class);
        target.mVerifyCodeTv = Utils.findRequiredViewAsType(source, R.id.forgetPswAct_getVerifyCode, "field 'mVerifyCodeTv'", TextView.class);
        target.mVerifyCodeEdit = Utils.findRequiredViewAsType(source, R.id.forgetPswAct_verifyCode, "field 'mVerifyCodeEdit'", EditText.class);
        // Both password inputs are PwdToggle widgets, not plain EditText fields, and the cast is
        // checked against that class.
        target.mNewPswToggle = Utils.findRequiredViewAsType(source, R.id.forgetPswAct_newPsw, "field 'mNewPswToggle'", PwdToggle.class);
        target.forgetPswActOkBtn = Utils.findRequiredViewAsType(source, R.id.forgetPswAct_OkBtn, "field 'forgetPswActOkBtn'", Button.class);
        target.mNewPswToggle1 = Utils.findRequiredViewAsType(source, R.id.forgetPswAct_newPsw1, "field 'mNewPswToggle1'", PwdToggle.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared before the fields, so unbind works only once and a second call
        // throws.
        ChangePwdActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleBar = null;
        target.mPhoneNumEdit = null;
        target.mVerifyCodeTv = null;
        target.mVerifyCodeEdit = null;
        target.mNewPswToggle = null;
        target.forgetPswActOkBtn = null;
        target.mNewPswToggle1 = null;
    }
}
