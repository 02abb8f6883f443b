/*
 * Screen where the user types a phone number and a verification code. initView binds the views,
 * registers taps on the get-code text and the OK button and creates a ChangePhoneController;
 * onClickEvent passes the raw field text to that controller. A code request also hands over the
 * get-code TextView, which the controller forwards to the presenter.
 */
package com.alrodex.cloudgaming.ui.activity.changephone;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.BaseActivity;

/**
 * 更换手机号
 */

public class ChangePhoneActivity extends BaseActivity {

  @BindView(R.id.bindPhoneAct_phoneNum)
  EditText mPhoneNumEt;
  @BindView(R.id.bindPhoneAct_verifyCode)
  EditText mVerifyCodeEt;
  @BindView(R.id.bindPhoneAct_getVerifyCode)
  TextView mGetVerifyCodeTv;
  @BindView(R.id.bindPhoneAct_OkBtn)
  Button mBtnActionOk;

  @BindView(R.id.title_bar)
  DLTitleBar mTileBar;

  private ChangePhoneController controller;
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public int getLayoutId() {
    return R.layout.activity_change_phone;
  }

  @Override
  public void initView() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 511, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    ButterKnife.bind(this);
    setClickListeners(mGetVerifyCodeTv, mBtnActionOk);
    // Must exist before any tap reaches onClickEvent, which calls it without a null check.
    controller = new ChangePhoneController(this);
    // Replaces the layout's button text with the ok string resource.
    mBtnActionOk.setText(getString(R.string.ok));

  }

  @Override
  public void initData() {

  }


  @Override
  public void onClickEvent(View v) {
    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 512, new Class[]{View.class}, Void.TYPE).isSupported) {
      return;
    }
    switch (v.getId()) {
      case R.id.bindPhoneAct_getVerifyCode:
        // Text is passed untrimmed; the controller rejects it unless it is exactly 11 characters
        // long.
        controller.requestVerifyCode(mPhoneNumEt.getText().toString(), mGetVerifyCodeTv);
        break;
      case R.id.bindPhoneAct_OkBtn:
        // Both fields are read at tap time; network, length and empty-code checks all happen in
        // the controller.
        controller.submitPhoneChange(mPhoneNumEt.getText().toString(), mVerifyCodeEt.getText().toString());
        break;
    }
  }

}
