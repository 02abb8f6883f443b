/*
 * Binds ForgetPwdActivity's nine views by id from a view tree and nulls them on unbind. Each
 * lookup is required, so a layout that lacks any of the ids fails at bind time with an error
 * naming the field given in the quoted string.
 */
package com.alrodex.cloudgaming.ui.activity.forgetpwd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrodex.cloudgaming.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    // Defaults to the window's decor view, so this must run after the activity's content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target, View source) {
    this.target = target;

    // Every field is set before the constructor returns, and a view whose type does not match the
    // requested class fails the cast check.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mPhoneNum = Utils.findRequiredViewAsType(source, R.id.inputPhone_forget, "field 'mPhoneNum'", EditText.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.login_ed_code, "field 'mCode'", EditText.class);
    target.mInputPwd_forget = Utils.findRequiredViewAsType(source, R.id.inputPwd_forget, "field 'mInputPwd_forget'", EditText.class);
    target.mTv = Utils.findRequiredViewAsType(source, R.id.login_btn_getCode, "field 'mTv'", TextView.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
    target.showPwd = Utils.findRequiredViewAsType(source, R.id.showPwd, "field 'showPwd'", ImageView.class);
    target.hidePwd = Utils.findRequiredViewAsType(source, R.id.hidePwd, "field 'hidePwd'", ImageView.class);
    target.mIvCloseInput = Utils.findRequiredViewAsType(source, R.id.iv_close_input, "field 'mIvCloseInput'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // A second unbind throws, because the first one cleared target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released; any later use of them in the activity will
    // hit null.
    target.mBack = null;
    target.mPhoneNum = null;
    target.mCode = null;
    target.mInputPwd_forget = null;
    target.mTv = null;
    target.btn_save = null;
    target.showPwd = null;
    target.hidePwd = null;
    target.mIvCloseInput = null;
  }
}
