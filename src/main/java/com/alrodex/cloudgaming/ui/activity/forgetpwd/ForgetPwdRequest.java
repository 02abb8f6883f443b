/*
 * Builds signed parameter maps for the forgot-password network calls and turns each server reply
 * into calls on the shared DataCallback. Sending the code is handed to VerifyCodeSender.
 * Verification and reset each build a map holding the mobile number, the code, a 40-character
 * nonce and an MD5 auth value, then call the matching ServiceFactory endpoint. Successes go to
 * onValue with a tag, "1" for verification and "2" for reset, so one callback can tell them apart.
 * Errors go to onFailed with the server message. As in the presenter, every method defers to
 * PatchProxy first.
 */
package com.alrodex.cloudgaming.ui.activity.forgetpwd;

import android.content.Context;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.account.VerifyCodeSender;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.MD5.NonceGenerator;
import com.alrodex.cloudgaming.widget.LoadingView.LoadingViewManager;

import java.util.HashMap;

public class ForgetPwdRequest {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    public ForgetPwdRequest(Context context) {
        this.context = context;
    }

    /**
     * setCancelable(false) stops the user from dismissing the loading view while the reset request
     * runs.
     */
    private void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 779, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LoadingViewManager.getInstance(context).setCancelable(false).show();
    }

    /**
     * Hides the loading view that LoadingViewManager holds for the same context.
     */
    private void dismissLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 780, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LoadingViewManager.getInstance(context).dismiss();
    }

    public void startCountdown(String phone, String type, TextView btn) {
        if (PatchProxy.proxy(new Object[]{phone, type, btn}, this, changeQuickRedirect, false, 774, new Class[]{String.class, String.class, TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        VerifyCodeSender.sendVerifyCode(context, phone, type, btn);
    }

    /**
     * Unlike resetPassword, this shows no loading view; the outcome reaches the caller only
     * through the callback.
     */
    public void requestCode(String phone, String code, Callbacks.DataCallback callback) {
        if (PatchProxy.proxy(new Object[]{phone, code, callback}, this, changeQuickRedirect, false, 775, new Class[]{String.class, String.class, Callbacks.DataCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap params = this.buildCodeParams(phone, code);
        ServiceFactory.create(this.context).verifyForgetPwdCode(params, new ResponseCallback2<BaseResponse2>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(BaseResponse2 response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 781, new Class[]{BaseResponse2.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The tag "1" marks this success as a code verification for the shared callback.
                callback.onValue(response, "1");
            }

            @Override
            public void onError2(String errorMsg, int errorCode) {
                // errorCode is boxed only so it can go into PatchProxy's argument array; only the
                // message is forwarded.
                if (PatchProxy.proxy(new Object[]{errorMsg, new Integer(errorCode)}, this, changeQuickRedirect, false, 782, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                callback.onFailed(errorMsg);
            }
        });
    }

    public void resetPassword(String mobile, String newPwd, String code, Callbacks.DataCallback callback) {
        if (PatchProxy.proxy(new Object[]{mobile, newPwd, code, callback}, this, changeQuickRedirect, false, 776, new Class[]{String.class, String.class, String.class, Callbacks.DataCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The loading view is shown before the parameters are built, so it covers hashing, signing
        // and the whole network call.
        showLoading();
        HashMap params = this.buildResetParams(mobile, newPwd, code);
        ServiceFactory.create(this.context).resetPassword(params, new ResponseCallback2<BaseResponse2>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(BaseResponse2 response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 783, new Class[]{BaseResponse2.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null response reaches neither onValue nor onFailed, so the caller hears
                // nothing back for it.
                if (response != null) {
                    callback.onValue(response, "2");
                }
            }

            @Override
            public void onError2(String errorMsg, int errorCode) {
                if (PatchProxy.proxy(new Object[]{errorMsg, new Integer(errorCode)}, this, changeQuickRedirect, false, 784, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                callback.onFailed(errorMsg);
            }
        });
    }

    /**
     * When a patch handles the call, its result is cast to HashMap and returned in place of the
     * locally built map.
     */
    private HashMap buildCodeParams(String phone, String code) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{phone, code}, this, changeQuickRedirect, false, 777, new Class[]{String.class, String.class}, HashMap.class);
        if (result.isSupported) {
            return (HashMap) result.result;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("code", code);
        // Every call draws a fresh nonce, so two requests with the same phone and code still
        // produce different auth values.
        params.put("nonce", NonceGenerator.randomString(40));
        // auth is computed after mobile, code and nonce are in the map but before auth itself is
        // added. The signature therefore covers exactly those three keys, and moving this line
        // earlier would change what is signed.
        params.put("auth", Md5Util.md5(DeviceSignUtils.buildSignedParams(params)));
        return params;
    }

    private HashMap buildResetParams(String mobile, String newPwd, String code) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mobile, newPwd, code}, this, changeQuickRedirect, false, 778, new Class[]{String.class, String.class, String.class}, HashMap.class);
        if (result.isSupported) {
            return (HashMap) result.result;
        }
        // Only the encoded form of the password goes into the map; the plain text is never added.
        String md5Pwd = Md5Util.encodePassword(newPwd);
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("pwd", md5Pwd);
        params.put("code", code);
        params.put("nonce", NonceGenerator.randomString(40));
        // The signature here covers mobile, the encoded pwd, code and nonce, so the server can
        // check the hashed password as part of the signed set.
        params.put("auth", Md5Util.md5(DeviceSignUtils.buildSignedParams(params)));
        return params;
    }
}
