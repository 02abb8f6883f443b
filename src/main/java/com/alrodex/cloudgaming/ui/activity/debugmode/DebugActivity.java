/*
 * Screen where an activation code is typed and handed to ActivationCodeHelper on a button tap. An
 * empty field shows a snackbar prompt instead of sending anything.
 */
package com.alrodex.cloudgaming.ui.activity.debugmode;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.base.widget.dlsnakbar.DLSnackbar;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.BaseActivity;

public class DebugActivity extends BaseActivity {
    @BindView(R.id.et_activation_code)
    EditText mEtActivationCode;
    @BindView(R.id.btn_open_debug)
    Button mBtnOpenDebug;

    private ActivationCodeHelper activationHelper;

    public static void start(Context context) {
        context.startActivity(new Intent(context, DebugActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_debug;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Binding must run first so mBtnOpenDebug is set before it is registered for clicks.
        ButterKnife.bind(this);
        // The activity itself is passed as context, which the helper later casts to Activity to
        // finish this screen.
        activationHelper = new ActivationCodeHelper(this);
        setClickListeners(mBtnOpenDebug);
    }

    @Override
    public void onClickEvent(View view) {
        if(view.equals(mBtnOpenDebug)){
            // isEmpty is true only for zero length, so a code made only of spaces is still sent as
            // typed.
            if(!TextUtils.isEmpty(mEtActivationCode.getText())){
                activationHelper.activate(mEtActivationCode.getText().toString());
            }else{
                DLSnackbar.make(getWindow().getDecorView(),view.getResources().getString(R.string.please_enter_the_activation_code),-1).setPreDefinedStyle(2).show();
            }
        }
    }
}
