/*
 * Validates input for the password change and builds the signed request that UpdatePwdHelper
 * sends. A code request first goes through a slide-verification dialog. submit checks its inputs
 * in a fixed order and shows the message for the first failure. It then hashes both passwords,
 * adds a nonce, signs the map and hands it on. Unlike the phone flow, no user token is put in the
 * map.
 */
package com.alrodex.cloudgaming.ui.activity.updatepwd;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.MD5.NonceGenerator;
import com.alrodex.cloudgaming.utils.net.NetworkUtils;
import com.alrodex.cloudgaming.widget.dialog.SlideVerifyDialog;

import java.util.HashMap;

public class UpdatePwdPresenter {

    private Context context;
    private UpdatePwdHelper helper;
    /**
     * Created on the first valid request and reused after that; its listener keeps the phoneNum
     * and tv from that first call.
     */
    private SlideVerifyDialog verifyDialog;

    public UpdatePwdPresenter(Context context) {
        this.context = context;
        helper = new UpdatePwdHelper(context);
    }

    public void requestVerifyCode(final String phoneNum, final TextView tv) {
        if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
            showMessage(context.getString(R.string.input_phoneNum));
        } else {
            if (null == verifyDialog) {
                verifyDialog = new SlideVerifyDialog(context);
                verifyDialog.setResultListener(new SlideVerifyDialog.OnVerifyResultListener() {
                    @Override
                    public void onResult(boolean result, String token) {
                        // The slide token is ignored, and the SMS is sent only when the slide
                        // passes.
                        if (result) {
                            helper.sendVerifyCode(phoneNum, tv);
                        }
                    }
                });
            }
            verifyDialog.showWithMessage(phoneNum);
        }
    }

    public void submit(String phoneNum, String verifyCode, String pwd, String pwd2) {


        // The network is checked first, then the number, the code, the password, the confirmation,
        // and finally whether the two passwords match.
        if (!NetworkUtils.isActiveNetworkAvailable(context)) {
            showMessage(context.getString(R.string.no_net));
            return;

        } else if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
            showMessage(context.getString(R.string.input_phoneNum));
            return;

        } else if (TextUtils.isEmpty(verifyCode)) {
            showMessage(context.getString(R.string.input_verifyCode));
            return;

        } else if (TextUtils.isEmpty(pwd)) {
            showMessage(context.getString(R.string.input_userPsw));
            return;
        } else if (TextUtils.isEmpty(pwd2)) {
            showMessage(context.getString(R.string.input_comform_userPsw));
            return;
        } else if (!pwd.equals(pwd2)) {
            showMessage(context.getString(R.string.userPsw_not_equl));
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phoneNum);
        // Both passwords are hashed with encryptPwd, and both are sent.
        map.put("pwd", Md5Util.encryptPwd(pwd));
        map.put("pwd2", Md5Util.encryptPwd(pwd2));
        map.put("code", verifyCode);

        // All fields, including this 40-character nonce, must be in the map before signing.
        String nonCE = NonceGenerator.generate(40);
        map.put("nonce", nonCE);
        // Sign the request parameters
        String signStr = DeviceSignUtils.buildSignedParams(map);
        // The digest is added after signing, so "auth" is not part of what it signs.
        String auth = Md5Util.md5(signStr);
        map.put("auth", auth);

        // The map here is always non-null, so the helper's null check does not stop this call.
        helper.submitPasswordChange(map);
    }

    public void showMessage(String msg) {
        helper.showToast(msg);
    }
}
