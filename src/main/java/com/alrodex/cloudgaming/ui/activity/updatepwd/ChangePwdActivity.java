/*
 * Changes the password for the phone number passed in the launching intent. The number is
 * displayed masked and read-only, and two password toggles collect the new password and its
 * confirmation. Code requests and submits go to UpdatePwdPresenter with the unmasked number, which
 * handles validation, signing and the network call.
 */
package com.alrodex.cloudgaming.ui.activity.updatepwd;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.BaseActivity;
import com.alrodex.cloudgaming.widget.edit.PwdToggle;

public class ChangePwdActivity extends BaseActivity {
    /**
     * This key differs from the one UpdatePhoneActivity reads, so callers must use this constant.
     */
    public static final String phoneNumKey = "PhoneNumKey";

    @BindView(R.id.title_bar)
    DLTitleBar mTitleBar;
    @BindView(R.id.forgetPswAct_phoneNum)
    EditText mPhoneNumEdit;
    @BindView(R.id.forgetPswAct_getVerifyCode)
    TextView mVerifyCodeTv;
    @BindView(R.id.forgetPswAct_verifyCode)
    EditText mVerifyCodeEdit;
    @BindView(R.id.forgetPswAct_newPsw)
    PwdToggle mNewPswToggle;
    @BindView(R.id.forgetPswAct_OkBtn)
    Button forgetPswActOkBtn;
    @BindView(R.id.forgetPswAct_newPsw1)
    PwdToggle mNewPswToggle1;


    private UpdatePwdPresenter presenter;
    /**
     * After initView this holds the masked text for an 11-character number; it is only used for
     * display.
     */
    private String phoneNum;
    /**
     * The unmasked copy is saved before phoneNum is overwritten, and it is the value sent with
     * every request.
     */
    private String originalPhoneNum;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_pwd;
    }


    @Override
    public void initView() {
        ButterKnife.bind(this);
        presenter = new UpdatePwdPresenter(this);
        setOnClickListeners(mVerifyCodeTv, forgetPswActOkBtn);
        phoneNum = getIntent().getStringExtra(phoneNumKey);
        originalPhoneNum = phoneNum;
        if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11) {
            // For example, "13812345678" gives "138*****678": the first three and last three
            // characters around five asterisks.
            phoneNum = phoneNum.substring(0, 3) + "*****" + phoneNum.substring(8);
            mPhoneNumEdit.setText(phoneNum);
            mPhoneNumEdit.setEnabled(false);
            mPhoneNumEdit.setClickable(false);
        }
        // The code label is made clickable whether or not a valid number arrived; the presenter
        // rejects a bad number.
        mVerifyCodeTv.setClickable(true);
        mNewPswToggle.setHint(getString(R.string.newPsw));
        mNewPswToggle1.setHint(getString(R.string.newPsw1));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.forgetPswAct_getVerifyCode:
                presenter.requestVerifyCode(originalPhoneNum, mVerifyCodeTv);
                break;
            case R.id.forgetPswAct_OkBtn:
                // Both password entries are passed raw; the presenter compares them and hashes
                // them.
                presenter.submit(originalPhoneNum,
                        mVerifyCodeEdit.getText().toString(),
                        mNewPswToggle.getInputPsw(),
                        mNewPswToggle1.getInputPsw());
                break;
            default:
                break;
        }
    }

}
