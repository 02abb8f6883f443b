/*
 * Checks user input for a phone-based password reset and passes accepted requests to
 * ForgetPwdRequest. Each check shows a toast and stops at the first failure. There are three
 * steps: send a code, verify it, and submit a new password. The verify and submit steps pass the
 * constructor's DataCallback along, so their results arrive there asynchronously. Every method
 * first asks Robust's PatchProxy whether a hot patch handles the call, and returns at once if it
 * does.
 */
package com.alrodex.cloudgaming.ui.activity.forgetpwd;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.utils.net.NetworkUtils;
import com.alrodex.cloudgaming.widget.ToastHelper;

public class ForgetPwdPresenter {

    /**
     * PatchProxy reads this at the top of every method to decide whether the method's own body
     * runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private ForgetPwdRequest requester;
    private Callbacks.DataCallback callback;

    public ForgetPwdPresenter(Context context, Callbacks.DataCallback callback) {
        this.callback = callback;
        this.context = context;
        // Each presenter makes its own requester from the same context, which the requester uses
        // for its loading view and network service.
        this.requester = new ForgetPwdRequest(context);
    }

    public void sendCode(String phone, TextView btn) {
        if (PatchProxy.proxy(new Object[]{phone, btn}, this, changeQuickRedirect, false, 785, new Class[]{String.class, TextView.class}, Void.TYPE).isSupported) {
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            ToastHelper.getInstance(context).show(context.getString(R.string.input_cant_empty));
            return;
        }
        // The network check comes before the length check, so an offline user who typed a
        // malformed number sees the no-network toast first.
        if (!NetworkUtils.isActiveNetworkAvailable(context)) {
            ToastHelper.getInstance(context).show(context.getString(R.string.no_net));
            return;
        }
        // isEmpty has already ruled out null and length 0, so this rejects any non-empty number
        // whose length is not exactly 11. For example, a 10-digit entry is rejected.
        if (phone.length() != 11) {
            ToastHelper.getInstance(context).show(context.getString(R.string.input_phoneNum));
            return;
        }
        // The code type "modify" and the button are passed on to VerifyCodeSender through the
        // requester.
        requester.startCountdown(phone, "modify", btn);
    }

    public void verifyCode(String phone, String code) {
        if (PatchProxy.proxy(new Object[]{phone, code}, this, changeQuickRedirect, false, 786, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (phone == null || TextUtils.isEmpty(phone)) {
            ToastHelper.getInstance(context).show(context.getString(R.string.input_cant_empty));
            return;
        }
        if (code == null || TextUtils.isEmpty(code)) {
            ToastHelper.getInstance(context).show(context.getString(R.string.input_cant_empty));
            return;
        }
        if (!NetworkUtils.isActiveNetworkAvailable(context)) {
            ToastHelper.getInstance(context).show(context.getString(R.string.no_net));
            return;
        }

        // The response arrives later on the callback, tagged "1" by ForgetPwdRequest.
        requester.requestCode(phone, code, callback);
    }

    public void submitNewPassword(String phone, String password, String code) {
        if (PatchProxy.proxy(new Object[]{phone, password, code}, this, changeQuickRedirect, false, 787, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (phone == null || TextUtils.isEmpty(phone)) {
            showToast("请输入您的手机号");
            return;
        }

        if (password == null || TextUtils.isEmpty(password)) {
            showToast("请输入您的新密码");
            return;
        }

        // Both bounds are inclusive: 7 and 15 characters pass, while 6 or 16 are rejected.
        if (password.length() < 7 || password.length() > 15) {
            showToast("密码须为7~15位中英文组合");
            return;
        }

        // The password is passed on unhashed; ForgetPwdRequest encodes it before it goes into the
        // request parameters.
        requester.resetPassword(phone, password, code, callback);
    }

    /**
     * Shows a literal message, unlike the other checks, which load their text from string
     * resources.
     */
    private void showToast(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 788, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ToastHelper.getInstance(context).show(message);
    }
}
