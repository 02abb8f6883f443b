/*
 * Links ChangePhoneActivity's five @BindView fields to views found by id under a root view and
 * sets them back to null in unbind, which may be called only once.
 */
package com.alrodex.cloudgaming.ui.activity.changephone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;

public class ChangePhoneActivity_ViewBinding implements Unbinder {

  public static ChangeQuickRedirect changeQuickRedirect;

  private ChangePhoneActivity target;

  @UiThread
  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
    // With the decor view as root, the content view has to be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has a different class.
    target.mPhoneNumEt = Utils.findRequiredViewAsType(source, R.id.bindPhoneAct_phoneNum, "field 'mPhoneNumEt'", EditText.class);
    target.mVerifyCodeEt = Utils.findRequiredViewAsType(source, R.id.bindPhoneAct_verifyCode, "field 'mVerifyCodeEt'", EditText.class);
    target.mGetVerifyCodeTv = Utils.findRequiredViewAsType(source, R.id.bindPhoneAct_getVerifyCode, "field 'mGetVerifyCodeTv'", TextView.class);
    target.mBtnActionOk = Utils.findRequiredViewAsType(source, R.id.bindPhoneAct_OkBtn, "field 'mBtnActionOk'", Button.class);
    // The quoted names only label error messages; the assignments are what link the fields.
    target.mTileBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTileBar'", DLTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 513, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    ChangePhoneActivity target = this.target;
    // Calling unbind twice throws IllegalStateException, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be released even while the activity object is still
    // referenced.
    target.mPhoneNumEt = null;
    target.mVerifyCodeEt = null;
    target.mGetVerifyCodeTv = null;
    target.mBtnActionOk = null;
    target.mTileBar = null;
  }
}
