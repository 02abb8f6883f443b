/*
 * Carries out the side effects of the phone-verification flow for UpdatePhonePresenter. It sends
 * the SMS code through VerifyCodeSender, shows toasts, and posts a signed check-mobile request.
 * When that request succeeds it opens ChangePhoneActivity and finishes the current screen. The
 * context must be an Activity, because the success path casts it.
 */
package com.alrodex.cloudgaming.ui.activity.updatephone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.widget.TextView;

import com.alrodex.cloudgaming.DLApplication;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.account.VerifyCodeSender;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.ui.activity.changephone.ChangePhoneActivity;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.MD5.NonceGenerator;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.widget.LoadingView.LoadingViewManager;
import com.alrodex.cloudgaming.widget.ToastHelper;

import java.util.HashMap;

public class UpdatePhoneHelper {
    private Context context;

    public UpdatePhoneHelper(Context context) {
        this.context = context;
    }

    public void sendVerifyCode(String phoneNum, TextView tv) {
        // The black color list goes to the sender together with the label it receives.
        ColorStateList colorStateList = context.getResources().getColorStateList(R.color.black);
        // The "modifyMobile" scene string marks this as the phone-change flow; the password flow
        // sends "modify".
        VerifyCodeSender.sendVerifyCodeWithColor(context, phoneNum, "modifyMobile", tv, colorStateList);
    }

    public void showToast(String msg) {
        ToastHelper.getInstance(context).show(msg);
    }


    public void submitPhoneChange(String phoneNum,String verifyCode) {
        HashMap<String, String> map = new HashMap<>();
        // The token is read from preferences and defaults to "" when none is stored.
        String token = (String) PreferenceUtils.getPreferenceValue(DLApplication.getAppContext(), "user_token", "");
        map.put("access_user_token", token);
        map.put("mobile", phoneNum);
        map.put("code", verifyCode);
        // A fresh 40-character nonce is added for each request, before signing, so that it is
        // covered by the signature.
        String nonCE = NonceGenerator.generate(40);
        map.put("nonce", nonCE);
        // Sign the request parameters
        String signStr = DeviceSignUtils.buildSignedParams(map);
        // The digest is computed over the signed string and only then put into the map, so "auth"
        // is not part of what it signs.
        String auth = Md5Util.md5(signStr);
        map.put("auth", auth);
        // The loading view shown here is dismissed in both callbacks.
        LoadingViewManager.getInstance(context).show();
        ServiceFactory.create(context)
                .checkMobile(map, new ResponseCallback2<BaseResponse2>() {
                    @Override
                    public void onSuccess(BaseResponse2 data) {
                        LoadingViewManager.getInstance(context).dismiss();
                        // A null response only dismisses the loader; the user stays on this screen
                        // and no toast is shown.
                        if (data != null) {
                            showToast(context.getString(R.string.check_mobile_success));
                            context.startActivity(new Intent(context, ChangePhoneActivity.class));
                            ((Activity) context).finish();
                        }
                    }

                    @Override
                    public void onError2(String errMsg, int errCode) {
                        // The server's error message is shown as is, and the screen stays open for
                        // a retry.
                        LoadingViewManager.getInstance(context).dismiss();
                        showToast(errMsg);
                    }
                });
    }
}
