/*
 * Screen where a user enters a phone number and SMS code to bind it to the partner account passed
 * in the launch extras. Text watchers keep the submit button enabled only while both fields reach
 * minimum length. Clicks go to BindPhonePresenter, which validates the input and asks
 * BindPhoneModel to send a code or perform the bind. Results come back through the DataCallback
 * methods: the bind-success message opens MenuActivity, and a failure toasts its text. Most
 * methods first offer the call to PatchProxy and return at once when it reports the call as
 * supported.
 */
package com.alrodex.cloudgaming.ui.activity.bindphone;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.BaseActivity;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.ui.activity.MenuActivity;
import com.alrodex.cloudgaming.ui.activity.login.LoginActivity;
import com.alrodex.cloudgaming.utils.StatusBarUtils;
import com.alrodex.cloudgaming.widget.ToastHelper;

public class BindPhoneActivity extends BaseActivity implements Callbacks.DataCallback {
    /**
     * Passed to every PatchProxy.proxy call in this class, each call with its own integer so the
     * methods can be told apart.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Filled from launch extras in initData and passed unchanged to the presenter on bind. Each is
     * null when its extra is absent, and the presenter then rejects the bind.
     */
    private String partnerJson;
    /**
     * Created in initView; onFailed, onValue and onDestroy dereference it without a check, so they
     * rely on initView having run.
     */
    private BindPhonePresenter presenter;
    private String uid;
    private String bindType;
    @BindView(R.id.bind_phoneNum)
    EditText mPhoneNum;
    @BindView(R.id.login_ed_code)
    EditText mCode;
    @BindView(R.id.login_btn_getCode)
    TextView mGetCode;
    @BindView(R.id.btn_bindPhone)
    Button mBtnBindPhone;
    @BindView(R.id.iv_close_input)
    ImageView mIvCloseInput;

    private void updateSubmitState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 494, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only minimum lengths are checked. An 11-character phone with a 6-character code enables
        // the button, a 10-character phone disables it, and longer input still enables it.
        if (mPhoneNum.getText().length() < 11 || mCode.getText().length() < 6) {
            setSubmitEnabled(false);
        } else {
            setSubmitEnabled(true);
        }
    }

    private void initTextWatchers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 493, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The phone watcher also drives the clear icon, while the code watcher below only updates
        // the submit state.
        mPhoneNum.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.proxy(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, changeQuickRedirect, false, 501, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                updateSubmitState();
                updateClearButton(s);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, 502, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                updateSubmitState();
                updateClearButton(editable);
            }
        });
        mCode.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.proxy(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, changeQuickRedirect, false, 503, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, 504, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                updateSubmitState();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone_new;
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 490, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // getStringExtra returns null for a missing key, which leaves the matching field null.
        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");
        partnerJson = intent.getStringExtra("partnerJson");
        bindType = intent.getStringExtra("type");
    }

    @Override
    public void onFailed(String error) {
        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 497, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Hides the loading view that the presenter showed before the bind, then toasts the error
        // text that the model passed up.
        presenter.hideLoading();
        ToastHelper.getInstance(this).show(error);
    }

    @BindView(R.id.back)
    ImageView mIvBack;

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 489, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Binding must come first, because the listener array and the watchers below read view
        // fields that stay null until ButterKnife fills them.
        ButterKnife.bind(this);
        setClickListeners(new View[] {mGetCode,mBtnBindPhone,mIvCloseInput,mIvBack});
        // The activity serves as both the context and the DataCallback, so bind results come back
        // to onValue and onFailed.
        presenter = new BindPhonePresenter(this, this);
        StatusBarUtils.setStatusBar(this);
        initTextWatchers();
    }

    @Override
    public void onClickEvent(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 491, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                // Returns to LoginActivity and finishes, so this screen does not stay on the back
                // stack.
                startActivityTo(LoginActivity.class);
                finish();
                break;
            case R.id.iv_close_input:
                // Clearing the text fires the phone watcher, which hides the clear icon and
                // disables the submit button.
                mPhoneNum.setText("");
                break;
            case R.id.btn_bindPhone:
                // Sends the raw field text. The presenter repeats its own empty checks and shows
                // the loading view only when every input passes.
                presenter.bindPhone(mPhoneNum.getText().toString(), mCode.getText().toString(), uid, bindType, partnerJson);
                break;
            case R.id.login_btn_getCode:
                if (presenter!=null){
                    // mGetCode is passed down so the model can start its countdown on that view
                    // once the SMS request succeeds.
                    presenter.requestCode(mPhoneNum.getText().toString(),mGetCode);
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 498, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Hides the loading view when the screen is destroyed, so it does not stay up if a request
        // is still pending.
        presenter.hideLoading();
    }

    @Override
    public void onValue(Object result, String message) {
        if (PatchProxy.proxy(new Object[]{result, message}, this, changeQuickRedirect, false, 492, new Class[]{Object.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        presenter.hideLoading();
        // Loading is hidden for every result, but only the exact bind_phone_success string that
        // BindPhoneModel.bindAccount sends counts as success. An empty or different message leaves
        // the user on this screen.
        if (TextUtils.isEmpty(message) || !message.equals(getString(R.string.bind_phone_success))) {
            return;
        }
        startActivity(new Intent(this, MenuActivity.class));
        finish();
    }

    private void updateClearButton(CharSequence s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 495, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        // The clear icon appears once the phone field holds at least one character. When the field
        // is empty it becomes GONE and takes no layout space.
        if (s.length() >= 1) {
            mIvCloseInput.setVisibility(View.VISIBLE);
        } else {
            mIvCloseInput.setVisibility(View.GONE);
        }
    }

    /**
     * Enabled and selected follow the flag together, so click handling and state-based drawables
     * agree. Text turns white when enabled and gray_login when disabled. The flag is boxed, so
     * callers must pass a non-null value.
     */
    private void setSubmitEnabled(Boolean isEnabled) {
        if (PatchProxy.proxy(new Object[]{isEnabled}, this, changeQuickRedirect, false, 496, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        mBtnBindPhone.setEnabled(isEnabled);
        mBtnBindPhone.setSelected(isEnabled);
        if (isEnabled) {
            mBtnBindPhone.setTextColor(getResources().getColorStateList(R.color.white));
        } else {
            mBtnBindPhone.setTextColor(getResources().getColorStateList(R.color.gray_login));
        }
    }
}
