/*
 * Requests a verification code for a phone number and, when the reply is non-null, starts a
 * 60-second countdown on the given TextView. Both public methods build the same map of mobile,
 * type, a nonce from NonceGenerator and channel, then add an MD5 auth over the signed parameters.
 * They differ only in whether a ColorStateList is passed to the timer. A non-cancelable loading
 * view is shown before the request and dismissed in both callbacks.
 */
package com.alrodex.cloudgaming.account;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.TextView;

import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.MD5.NonceGenerator;
import com.alrodex.cloudgaming.utils.time.VerificationCodeTimer;
import com.alrodex.cloudgaming.widget.LoadingView.LoadingViewManager;
import com.alrodex.cloudgaming.widget.ToastHelper;

import java.util.HashMap;

/**
 * 用户相关操作的辅助类
 */

public class VerifyCodeSender {
    /**
     * Holds the last timer started by either method, since the field is static and shared. It
     * stays null until the first successful request, so an error before then only shows the toast.
     */
    private static VerificationCodeTimer countDownTimer;

    private static void showLoading(Context context) {
        // Marked not cancelable, so the user cannot dismiss it while the request is pending.
        LoadingViewManager.getInstance(context).setCancelable(false).show();
    }

    private static void hideLoading(Context context) {
        LoadingViewManager.getInstance(context).dismiss();
    }

    public static void sendVerifyCode(final Context context, String phone, String type, final TextView get_vertferty) {
        showLoading(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("type", type);
        params.put("nonce", NonceGenerator.generate(40));
        params.put("channel", "plamtop");
        String signedParams = DeviceSignUtils.buildSignedParams(params);
        // auth is added only after signing, so it is not part of its own input.
        params.put("auth", Md5Util.md5(signedParams));

        ServiceFactory.create(context).requestVerifyCode(params, new ResponseCallback2<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 baseResponse2) {
                hideLoading(context);

                // On a null response the loading view is hidden, but no toast is shown and no
                // countdown starts.
                if (baseResponse2 != null) {
                    ToastHelper.getInstance(context).show(baseResponse2.getMessage());
                    // 60000 milliseconds gives a 60-second countdown shown on get_vertferty.
                    countDownTimer = new VerificationCodeTimer(context, 60000, get_vertferty);
                    countDownTimer.start();
                }
            }

            @Override
            public void onError2(String errorMsg, int errorCode) {
                hideLoading(context);
                ToastHelper.getInstance(context).show(errorMsg);
                // Stops any running countdown and runs its finish step at once instead of waiting
                // for it to run out.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer.onFinish();
                }
            }
        });
    }

    /**
     * Works like sendVerifyCode, except that colorStateList is also handed to the countdown timer.
     */
    public static void sendVerifyCodeWithColor(final Context context, String phone, String type, final TextView get_vertferty, final ColorStateList colorStateList) {
        showLoading(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("type", type);
        params.put("nonce", NonceGenerator.generate(40));
        params.put("channel", "plamtop");
        String signedParams = DeviceSignUtils.buildSignedParams(params);
        params.put("auth", Md5Util.md5(signedParams));
        ServiceFactory.create(context).requestVerifyCode(params, new ResponseCallback2<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 baseResponse2) {
                hideLoading(context);
                if (baseResponse2 != null) {
                    ToastHelper.getInstance(context).show(baseResponse2.getMessage());
                    countDownTimer = new VerificationCodeTimer(context, 60000, get_vertferty, colorStateList);
                    countDownTimer.start();
                }
            }

            @Override
            public void onError2(String errorMsg, int errorCode) {
                hideLoading(context);
                ToastHelper.getInstance(context).show(errorMsg);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer.onFinish();
                }
            }
        });
    }

}
