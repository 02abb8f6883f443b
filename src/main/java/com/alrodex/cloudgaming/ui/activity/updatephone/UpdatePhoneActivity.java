/*
 * Verifies the user's current phone number as the first step of changing it. initView binds the
 * views, creates the presenter and registers the two click targets, so no click is handled before
 * it runs. The number comes from the launching intent. A valid number is shown masked and
 * read-only, and the unmasked value is what every click hands to UpdatePhonePresenter.
 */
package com.alrodex.cloudgaming.ui.activity.updatephone;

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

public class UpdatePhoneActivity extends BaseActivity {
    /**
     * Intent extra key the caller uses to pass the current phone number.
     */
    public static String phoneNumKey = "PhoneNum_key";

    @BindView(R.id.bindPhoneAct_phoneNum)
    EditText mPhoneNumEt;

    @BindView(R.id.bindPhoneAct_getVerifyCode)
    TextView mGetVerifyCodeTv;

    @BindView(R.id.bindPhoneAct_verifyCode)
    EditText mVerifyCodeEt;

    @BindView(R.id.bindPhoneAct_OkBtn)
    Button mBtnActionOk;

    @BindView(R.id.title_bar)
    DLTitleBar mTileBar;

    private UpdatePhonePresenter presenter;
    /**
     * Unmasked number from the intent, or null if the extra is absent; the presenter rejects null
     * or wrong-length values.
     */
    private String phoneNum;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_phone;
    }


    @Override
    public void initView() {
        ButterKnife.bind(this);
        presenter = new UpdatePhonePresenter(this);
        setOnClickListeners(mBtnActionOk, mGetVerifyCodeTv);
        phoneNum = getIntent().getStringExtra(phoneNumKey);
        // Only an 11-character number is masked and locked, e.g. "13812345678" becomes "138" +
        // "*****" + "678"; any other value leaves the field and titles at their layout defaults.
        if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11) {
            // Only the displayed number is masked; the full one is kept for requests
            String maskedPhoneNum = phoneNum.substring(0, 3) + "*****" + phoneNum.substring(8);
            mPhoneNumEt.setText(maskedPhoneNum);
            mPhoneNumEt.setEnabled(false);
            mBtnActionOk.setText(getString(R.string.next_step));
            mTileBar.setTitle(getString(R.string.verification_phone));
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickEvent(View view) {
        // Both branches pass the intent number, not the field text, so what the user sees in the
        // field never reaches the presenter.
        switch (view.getId()) {
            case R.id.bindPhoneAct_getVerifyCode:
                presenter.requestVerifyCode(phoneNum, mGetVerifyCodeTv);
                break;
            case R.id.bindPhoneAct_OkBtn:
                presenter.submit(phoneNum, mVerifyCodeEt.getText().toString());
                break;
        }
    }

}
