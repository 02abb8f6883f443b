/*
 * Lets the user bind a phone number or, when one is already known, change it, with a verification
 * code sent only after an image captcha passes. The phone number extra read in onCreate picks the
 * mode through refreshPhoneState, which sets bindMode. onClick checks the 11-character number and
 * hands the work to the presenter, either to request a code once the captcha dialog reports
 * success or to submit the number and code. The presenter calls back through setVerifyButtonText
 * and is released in onDestroy.
 */
package com.lornelia.cloudpcsdk.cloudpc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.contract.PageContracts.BindPhoneView;
import com.lornelia.cloudpcsdk.cloudpc.presenter.BindPhoneActivityP;
import com.lornelia.cloudpcsdk.cloudpc.provider.DLUtils;
import com.lornelia.cloudpcsdk.cloudpc.utils.ClickUtils;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.VerificationDialog;
import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.lornelia.cloudpcsdk.sunmoonlib.util.NetworkUtil;

public class BindPhoneActivity extends BActivity<BindPhoneView, BindPhoneActivityP> implements View.OnClickListener, BindPhoneView {
    private String phoneNumber;
    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    private TextView verifyCodeButton;
    private Button okButton;
    private VerificationDialog captchaDialog;
    /**
     * True when no usable stored number exists; set only by refreshPhoneState and read by onClick
     * and the captcha callback to choose where the phone number comes from.
     */
    private boolean bindMode;
    /**
     * Compared with the typed number in bind mode; it starts empty.
     */
    private String lastPhone = "";
    private DLTitleBar titleBar;

    /**
     * An 11-character stored number means modify mode: the field shows a masked copy and cannot be
     * edited. A null, empty or other-length value means bind mode, where the user types the
     * number.
     */
    private void refreshPhoneState() {
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11) {
            //修改绑定手机号
            String phoneNumShow = phoneNumber.substring(0, 3) + "*****" + phoneNumber.substring(8);
            phoneEdit.setText(phoneNumShow);
            phoneEdit.setEnabled(false);
            okButton.setText(getstring(R.string.dl_next_step));
            bindMode = false;
            titleBar.setTitle(getstring(R.string.dl_modifyPhone));
        } else {
            //绑定手机号
            phoneEdit.setEnabled(true);
            okButton.setText(getstring(R.string.dl_ok));
            titleBar.setTitle(getstring(R.string.dl_bindPhone));
            bindMode = true;
        }
    }

    /**
     * NEW_TASK lets a non-activity context start this screen; the empty number makes it open in
     * bind mode.
     */
    public static void launch(Context mContext) {
        Intent intent = new Intent(mContext, BindPhoneActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("com.lornelia.cloudpcsdk.cloudpc.activity.BindPhoneActivity.PHONE_NUMBER_KEY", "");
        mContext.startActivity(intent);
    }


    @Override
    public void setVerifyButtonText(String text) {
        verifyCodeButton.setText(text);
    }

    public void showMessage(String message, int toastType, int errCode) {
        if (!TextUtils.isEmpty(message)) {
            DLUtils.showToast(BindPhoneActivity.this, message);
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any checks or requests run.
        if (ClickUtils.isFastClick()) {
            return;
        }
        String errorTips = "";
        if (v.getId() == R.id.bindPhoneAct_OkBtn) {
            // In modify mode the field holds only the masked text, so the real stored number is
            // sent instead.
            String phoneNum = !bindMode ? phoneNumber : phoneEdit.getText().toString();
            if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
                errorTips = getString(R.string.dl_input_phoneNum);
            } else if (bindMode && phoneNum.equals(lastPhone)) {
                errorTips = getstring(R.string.dl_input_bind_phoneNum_same);
            } else {
                mPresenter.ok(phoneNum, verifyCodeEdit.getText().toString(), bindMode);
                return;
            }
        } else if (v.getId() == R.id.bindPhoneAct_getVerifyCode) {
            // Ignores taps while the presenter is still fetching a code.
            if (mPresenter.isGetingVerifyCode()) {
                return;
            }
            if (!NetworkUtil.isNetworkAvailable(BindPhoneActivity.this)) {
                errorTips = getString(R.string.dl_no_net);
            } else {
                String phoneNum = phoneEdit.getText().toString();
                // In modify mode the masked text is also 11 characters, so it passes this check;
                // the captcha callback then swaps in the real stored number.
                if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
                    errorTips = getString(R.string.dl_input_phoneNum);
                } else if (bindMode && phoneNum.equals(lastPhone)) {
                    errorTips = getstring(R.string.dl_input_bind_phoneNum_same);
                } else {
                    // The dialog is built once and reused; its callback reads bindMode and the
                    // field when verification finishes, not when the dialog is created.
                    if (captchaDialog == null) {
                        captchaDialog = new VerificationDialog(this);
                        captchaDialog.setCallback(new VerificationDialog.VerifyCallback() {
                            @Override
                            public void onVerified(boolean verifySuccess, String validate) {
                                if (verifySuccess) {
                                    String phoneNum = !bindMode ? phoneNumber : phoneEdit.getText().toString();
                                    mPresenter.getVerifyCode(phoneNum, validate, bindMode);
                                }
                            }
                        });
                    }
                    // Each tap reloads the image code, and the return skips the toast below.
                    captchaDialog.loadImageCode();
                    return;
                }
            }
        }
        // Reached only when a check failed or the view id matched neither button; an empty
        // errorTips shows no toast.
        showMessage(errorTips, 2, -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.phoneNumber = getIntent().getStringExtra("com.lornelia.cloudpcsdk.cloudpc.activity.BindPhoneActivity.PHONE_NUMBER_KEY");
        setContentView(R.layout.dl_activity_bindphone);
        phoneEdit = (EditText) findViewById(R.id.bindPhoneAct_phoneNum);
        verifyCodeEdit = (EditText) findViewById(R.id.bindPhoneAct_verifyCode);
        verifyCodeButton = (TextView) findViewById(R.id.bindPhoneAct_getVerifyCode);
        verifyCodeButton.setOnClickListener(this);
        okButton = (Button) findViewById(R.id.bindPhoneAct_OkBtn);
        okButton.setOnClickListener(this);
        titleBar = (DLTitleBar) findViewById(R.id.title_bar);
        titleBar.setOnTitleBarClickListener(new DLTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == 1 || action == 2) {
                    finish();
                }
            }
        });

        // Must run after the views are looked up, because it writes to the phone field, the OK
        // button and the title bar.
        refreshPhoneState();

    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity tears itself down.
        mPresenter.onDestroy();
        super.onDestroy();
    }




}
