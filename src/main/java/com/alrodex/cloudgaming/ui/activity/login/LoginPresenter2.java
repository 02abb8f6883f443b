/*
 * Sits between a login screen and LoginPresenter. It checks input, network and permissions, shows
 * a toast when a check fails, and passes accepted requests to the wrapped loginModel with view as
 * the receiver of results. The BooleanResultCallback is used only by oneKeyAuth, to report that
 * one-key login cannot go ahead. There are two loading indicators: loadingUtil, managed here by
 * showLoading and hideLoading, and the one inside loginModel, driven by startLogin and
 * cancelLogin. The permission methods cast context to FragmentActivity, so context must be one or
 * a ClassCastException is thrown.
 */
package com.alrodex.cloudgaming.ui.activity.login;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.TextView;

import com.lornelia.cloudpcsdk.cloudpc.utils.loading.DlLoadingUtil;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.model.InitResult;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.CommonLogin;
import com.alrodex.cloudgaming.utils.TapGuard;
import com.alrodex.cloudgaming.utils.net.NetworkUtils;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.permission.PermissionUtils;
import com.alrodex.cloudgaming.utils.permission.rxpermission.RxPermissions;
import com.alrodex.cloudgaming.widget.ToastHelper;

public class LoginPresenter2 {
    private Context context;
    private LoginPresenter loginModel;
    private Callbacks.BooleanResultCallback callback;
    private Callbacks.DataCallback view;

    public DlLoadingUtil loadingUtil;

    public LoginPresenter2(Callbacks.DataCallback view, Callbacks.BooleanResultCallback callback, Context context) {
        this.callback = callback;
        this.view = view;
        this.context = context;
        loginModel = new LoginPresenter(context);
    }


    /**
     * 手机号登录
     */
    public void loginByPhone(String mPhone, String verifyCode) {
        // Checks run in this order: empty fields, network, phone length, then the tap guard. The
        // first failing check ends the call, so no request is sent; for example "1380013800" has
        // 10 characters and gets the input_phoneNum toast.
        if (!TextUtils.isEmpty(mPhone) && !TextUtils.isEmpty(verifyCode)) {
            if (!NetworkUtils.isActiveNetworkAvailable(context)) {
                ToastHelper.getInstance(context).show(context.getString(R.string.no_net));
                return;
            }
            if (TextUtils.isEmpty(mPhone) || mPhone.length() != 11) {
                ToastHelper.getInstance(context).show(context.getString(R.string.input_phoneNum));
                return;
            }

            // When TapGuard reports a rapid tap, the call returns with no toast at all.
            if (TapGuard.isRapidTap()) {
                return;
            }

            loginModel.loginWithCode(mPhone, verifyCode, view);
        } else {
            ToastHelper.getInstance(context).show(context.getString(R.string.input_cant_empty));
        }
    }

    public void loginByPassword(String uniqueId, String platform) {
        loginModel.loginWithPassword(uniqueId, platform, view);
    }

    public void refreshLogin() {
        loginModel.loginWithWeixin(view);
    }


    /**
     * 判断是否授予读写和手机权限
     */
    public boolean hasRequiredPermissions() {
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) context);
        boolean storageGranted = rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean phoneGranted = rxPermissions.isGranted(Manifest.permission.READ_PHONE_STATE);
        // Unlike oneKeyAuth, this also requires a SIM card, so it can return false while
        // oneKeyAuth still goes on to request a token.
        return storageGranted
                && phoneGranted
                && PreferenceUtils.hasSimCard(context);
    }


    public void showLoading() {
        // Created on first use and reused afterwards; hideLoading does nothing until this has run
        // once.
        if (loadingUtil == null) {
            loadingUtil = DlLoadingUtil.generate(context);
        }
        loadingUtil.show();
    }

    public void startLogin() {
        loginModel.showLoading();
    }

    public void cancelLogin() {
        loginModel.hideLoading();
    }

    public void startOneKeyLogin() {
        loginModel.loginWithQq(view);
    }

    /**
     * 检查权限和一键登录环境，可用时获取token
     */
    public void oneKeyAuth(String mobile, PhoneNumberAuthHelper mAlicomAuthHelper) {
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) context);
        boolean storageGranted = rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean phoneGranted = rxPermissions.isGranted(Manifest.permission.READ_PHONE_STATE);
        // If either permission is missing, this reports false and opens the no-permission dialog,
        // and the auth environment is not checked at all.
        if (!storageGranted
                || !phoneGranted
        ) {
            callback.onResult(false);
            PermissionUtils.showNoPermissionDialog(context);
            return;
        }
        InitResult initResult = mAlicomAuthHelper.checkAuthEnvEnable();
        // A null InitResult is treated the same as an environment without 4G auth support and
        // reports false.
        if (initResult == null || !initResult.isCan4GAuth()) {
            callback.onResult(false);
        } else {
            // Success is not reported to callback on this path; it only asks the helper for a
            // token, passing 5000.
            mAlicomAuthHelper.getAuthToken(5000);
        }
    }

    public void hideLoading() {
        if (loadingUtil != null)
            loadingUtil.dismiss();
    }

    public void loginWithToken(String token, String openid, String verifyCode, String usercenter, ResponseCallback2<CommonLogin> callback) {
        loginModel.saveLoginSession(token, openid, verifyCode, usercenter, view);
    }

    /**
     * 发送验证码
     */
    public void sendVerifyCode(String mPhone, TextView tvSendCode) {
        if (TextUtils.isEmpty(mPhone)) {
            ToastHelper.getInstance(context).show(context.getString(R.string.input_cant_empty));
            return;
        }
        if (!NetworkUtils.isActiveNetworkAvailable(context)) {
            ToastHelper.getInstance(context).show(context.getString(R.string.no_net));
            return;
        }
        // These are the same empty, network and 11-character checks as in loginByPhone, but with
        // no tap guard; tvSendCode is passed on to loginModel together with the tag "yzmLogin".
        if (TextUtils.isEmpty(mPhone) || mPhone.length() != 11) {
            ToastHelper.getInstance(context).show(context.getString(R.string.input_phoneNum));
            return;
        }
        loginModel.sendVerifyCode(mPhone, "yzmLogin", tvSendCode);
    }

    public void showToast(String getTokenFailedTip) {
        // An empty tip or a null context shows nothing instead of throwing.
        if (!TextUtils.isEmpty(getTokenFailedTip) && context != null) {
            ToastHelper.getInstance(context).show(getTokenFailedTip);
        }
    }
}
