/*
 * Password-reset screen: the user enters a phone number, requests a verification code, then types
 * the code and a new password and submits them through ForgetPwdPresenter. Text watchers on all
 * three fields re-run updateSubmitState on each edit to enable or disable the save button, and the
 * phone watcher also toggles the clear icon. Results come back through onValue and onFailed, both
 * of which dismiss the loading indicator. A result with request code "2" and status 200 shows the
 * message and returns to LoginActivity.
 */
package com.alrodex.cloudgaming.ui.activity.forgetpwd;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.BaseActivity;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.ui.activity.login.LoginActivity;
import com.alrodex.cloudgaming.utils.StatusBarUtils;
import com.alrodex.cloudgaming.widget.ToastHelper;

public class ForgetPwdActivity extends BaseActivity implements Callbacks.DataCallback {
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.inputPhone_forget)
    EditText mPhoneNum;
    @BindView(R.id.login_ed_code)
    EditText mCode;
    @BindView(R.id.inputPwd_forget)
    EditText mInputPwd_forget;
    @BindView(R.id.login_btn_getCode)
    TextView mTv;
    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.showPwd)
    ImageView showPwd;
    @BindView(R.id.hidePwd)
    ImageView hidePwd;
    @BindView(R.id.iv_close_input)
    ImageView mIvCloseInput;
    /**
     * Created in initView and null before it, so clicks rely on initView having run.
     */
    private ForgetPwdPresenter presenter;


    @Override
    public int getLayoutId() {
        return R.layout.avtivity_forget_pwd_new;
    }

    /**
     * Shows the clear button while the phone field holds text.
     */
    private void updateClearButton(CharSequence s) {
        // Any text, even one character, shows the clear icon; an empty field hides it with GONE so
        // it takes no space.
        if (s.length() >= 1) {
            mIvCloseInput.setVisibility(View.VISIBLE);
        } else {
            mIvCloseInput.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the enabled state, selected state and text colour in step, so the button's look
     * matches whether it can be clicked.
     */
    private void setSubmitEnabled(Boolean flag) {
        btn_save.setEnabled(flag);
        btn_save.setSelected(flag);
        if (flag) {
            btn_save.setTextColor(getResources().getColorStateList(R.color.white));
        } else {
            btn_save.setTextColor(getResources().getColorStateList(R.color.gray_login));
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Views must be bound before the listeners, the presenter and the text watchers use them.
        ButterKnife.bind(this);
        setClickListeners(mBack, mTv, btn_save, showPwd, hidePwd, mIvCloseInput);
        presenter = new ForgetPwdPresenter(this, this);
        StatusBarUtils.setStatusBar(this);

        addTextWatchers();
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Back opens LoginActivity and finishes this screen, rather than only closing it.
                startActivityTo(LoginActivity.class);
                finish();
                break;
            case R.id.next_forget:
                presenter.verifyCode(mPhoneNum.getText().toString(), mCode.getText().toString());
                break;
            case R.id.login_btn_getCode:
                // The code button view itself goes to the presenter along with the raw phone text;
                // no length check is made here.
                presenter.sendCode(mPhoneNum.getText().toString(), mTv);
                break;
            case R.id.btn_save:
                String username = mPhoneNum.getText().toString();
                String password = mInputPwd_forget.getText().toString();
                String verificationCode = mCode.getText().toString();
                // All three fields are sent as typed, without trimming, in the order username,
                // password, code.
                presenter.submitNewPassword(username, password, verificationCode);
                break;
            case R.id.showPwd:
                showPwd.setVisibility(View.GONE);
                hidePwd.setVisibility(View.VISIBLE);
                // Masks the password and swaps the showPwd icon for hidePwd, so the next tap
                // reveals it again.
                mInputPwd_forget.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            case R.id.hidePwd:
                showPwd.setVisibility(View.VISIBLE);
                hidePwd.setVisibility(View.GONE);
                // Shows the password as plain text and swaps the icons back.
                mInputPwd_forget.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                break;
            case R.id.iv_close_input:
                // Clearing the text fires the phone watcher, which hides this icon and disables
                // the save button because the length drops to zero.
                mPhoneNum.setText("");
                break;
        }
    }

    /**
     * Enables the save button once phone number, password and code are filled in.
     */
    private void updateSubmitState() {
        // Example: an 11-character phone, the password "a" and a 6-character code enable the
        // button, while a 10-character phone or a 5-character code keeps it disabled. The lengths
        // are only minimums, so longer entries also pass.
        if (mPhoneNum.getText().length() >= 11 && !TextUtils.isEmpty(mInputPwd_forget.getText().toString()) && mCode.getText().length() >= 6) {
            setSubmitEnabled(true);
        } else {
            setSubmitEnabled(false);
        }
    }

    /**
     * Re-checks the input state whenever one of the fields changes.
     */
    private void addTextWatchers() {
        mPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged and afterTextChanged both re-check, so each edit runs the check
                // twice with the same result.
                updateSubmitState();
                updateClearButton(s);

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
                updateClearButton(s);
            }
        });

        mInputPwd_forget.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        mCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
    }

    @Override
    public void onValue(Object data, String requestCode) {
        dismissLoading();
        // Request code "1" needs no action beyond dismissing the loading indicator.
        switch (requestCode) {
            case "1":
                break;
            case "2":
                // A null result or a status other than 200 leaves the user on this screen with no
                // message.
                if (data != null) {
                    BaseResponse2 dataBase = (BaseResponse2) data;
                    if (dataBase.getStatus() == 200) {
                        ToastHelper.getInstance(this).show(dataBase.getMessage());
                        startActivityTo(LoginActivity.class);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onFailed(String requestCode) {
        dismissLoading();
        // The string passed in is shown directly as the toast text.
        ToastHelper.getInstance(this).show(requestCode);
    }

}
