/*
 * Connects the login screen's views to LoginActivity's fields and later disconnects them. The
 * constructor looks up each view by resource id inside a source view, casts it to the field's
 * widget type and stores it directly in the activity. unbind() drops the reference to the activity
 * and nulls every one of those fields. Construction and unbind() are meant to be paired, and
 * unbind() succeeds only once per binding.
 */
package com.alrodex.cloudgaming.ui.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Hot-patch hook. When a loaded patch claims a method, PatchProxy.proxy reports it as supported
   * and the local body is skipped, as at the top of unbind().
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * The activity being bound. It is non-null from construction until unbind(), which uses null to
   * mark the binding as already cleared.
   */
  private LoginActivity target;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set or the required lookups below will fail.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required. If an id is missing from source, or the view is not of the requested
   * class, Utils throws, and the quoted description names the field in that error. Views go
   * straight into the target's fields, so those fields cannot be private.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.username = Utils.findRequiredViewAsType(source, R.id.login_phoneNum, "field 'username'", EditText.class);
    target.phonecode = Utils.findRequiredViewAsType(source, R.id.login_ed_code, "field 'phonecode'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.login_et_pwd, "field 'password'", EditText.class);
    target.showPwd = Utils.findRequiredViewAsType(source, R.id.showPwd, "field 'showPwd'", ImageView.class);
    target.hidePwd = Utils.findRequiredViewAsType(source, R.id.hidePwd, "field 'hidePwd'", ImageView.class);
    target.mIvCloseInput = Utils.findRequiredViewAsType(source, R.id.iv_close_input, "field 'mIvCloseInput'", ImageView.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", Button.class);
    target.getPhoneCode = Utils.findRequiredViewAsType(source, R.id.login_btn_getCode, "field 'getPhoneCode'", TextView.class);
    target.mTvPhoneLogin = Utils.findRequiredViewAsType(source, R.id.tv_use_one_login, "field 'mTvPhoneLogin'", TextView.class);
    target.forgetPsw = Utils.findRequiredViewAsType(source, R.id.forgetPsw, "field 'forgetPsw'", TextView.class);
    target.mTv_login_terms_of_service = Utils.findRequiredViewAsType(source, R.id.tv_login_terms_of_service, "field 'mTv_login_terms_of_service'", TextView.class);
    target.mTv_login_privacy_statement = Utils.findRequiredViewAsType(source, R.id.tv_login_privacy_statement, "field 'mTv_login_privacy_statement'", TextView.class);
    target.mCode_layout = Utils.findRequiredViewAsType(source, R.id.code_login, "field 'mCode_layout'", LinearLayout.class);
    target.mPwd_layout = Utils.findRequiredViewAsType(source, R.id.pwd_login, "field 'mPwd_layout'", LinearLayout.class);
    target.passwordLayout = Utils.findRequiredViewAsType(source, R.id.passwordLayout, "field 'passwordLayout'", LinearLayout.class);
    target.verificationCodeLayout = Utils.findRequiredViewAsType(source, R.id.verificationCodeLayout, "field 'verificationCodeLayout'", LinearLayout.class);
    target.mLyPartnerLogins = Utils.findRequiredViewAsType(source, R.id.ly_partner_logins, "field 'mLyPartnerLogins'", LinearLayout.class);
    target.mBounLoginView = Utils.findRequiredViewAsType(source, R.id.bl_login_view, "field 'mBounLoginView'", LinearLayout.class);
    target.mLyTips = Utils.findRequiredViewAsType(source, R.id.ly_tips, "field 'mLyTips'", LinearLayout.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkBoxLogin, "field 'mCheckBox'", CheckBox.class);
    target.mTVCheckBox = Utils.findRequiredViewAsType(source, R.id.tv_checkbox, "field 'mTVCheckBox'", TextView.class);
    target.qqLogin = Utils.findRequiredViewAsType(source, R.id.QQLayout, "field 'qqLogin'", LinearLayout.class);
    target.weChatLayout = Utils.findRequiredViewAsType(source, R.id.weChatLayout, "field 'weChatLayout'", LinearLayout.class);
  }

  /**
   * Nulls the stored target before it clears the view fields, keeping the activity in a local. A
   * second call then finds null and throws IllegalStateException instead of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    // If a patch takes over this method, it returns here and this body clears none of the fields.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 913, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same fields the constructor set, one for one, so the activity no longer holds its
    // views once unbound.
    target.username = null;
    target.phonecode = null;
    target.password = null;
    target.showPwd = null;
    target.hidePwd = null;
    target.mIvCloseInput = null;
    target.btn_login = null;
    target.getPhoneCode = null;
    target.mTvPhoneLogin = null;
    target.forgetPsw = null;
    target.mTv_login_terms_of_service = null;
    target.mTv_login_privacy_statement = null;
    target.mCode_layout = null;
    target.mPwd_layout = null;
    target.passwordLayout = null;
    target.verificationCodeLayout = null;
    target.mLyPartnerLogins = null;
    target.mBounLoginView = null;
    target.mLyTips = null;
    target.mCheckBox = null;
    target.mTVCheckBox = null;
    target.qqLogin = null;
    target.weChatLayout = null;
  }
}
