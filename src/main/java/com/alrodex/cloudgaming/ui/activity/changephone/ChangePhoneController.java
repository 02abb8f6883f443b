/*
 * Checks user input before ChangePhonePresenter does any work. requestVerifyCode rejects numbers
 * that are not exactly 11 characters long, then shows a slide check dialog; the presenter sends a
 * code only when that check reports success. submitPhoneChange checks network, number and code in
 * that order, stops at the first failure with a toast, and otherwise hands both values to the
 * presenter. Every message goes through the presenter's toast.
 */
package com.alrodex.cloudgaming.ui.activity.changephone;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.utils.net.NetworkUtils;
import com.alrodex.cloudgaming.widget.dialog.SlideVerifyDialog;

public class ChangePhoneController {

    private Context context;
    private SlideVerifyDialog captchaDialog;
    private String pendingPhoneNum;
    private TextView pendingView;

    private ChangePhonePresenter presenter;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The context must be an Activity, because the presenter casts it to one to close the screen
     * after a successful submit.
     */
    public ChangePhoneController(Context context) {
        this.context = context;
        presenter = new ChangePhonePresenter(context);
    }

    public void requestVerifyCode(final String newPhoneNum, final TextView view) {
        if (PatchProxy.proxy(new Object[]{newPhoneNum, view}, this, changeQuickRedirect, false, 519, new Class[]{String.class, TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Example: a 10-character entry fails here; an 11-character entry passes even if it
        // contains letters or spaces.
        if (TextUtils.isEmpty(newPhoneNum) || newPhoneNum.length() != 11) {
            showMessage(context.getString(R.string.input_phoneNum));
            return;
        }

        // One dialog is created and reused; its listener reads the number and view of the latest
        // call, so each request sends the code for the number just entered.
        pendingPhoneNum = newPhoneNum;
        pendingView = view;
        if (captchaDialog == null) {//第一次请求时创建验证对话框
            captchaDialog = new SlideVerifyDialog(context);
            captchaDialog.setResultListener(new SlideVerifyDialog.OnVerifyResultListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onResult(boolean isOk, String des) {
                    if (PatchProxy.proxy(new Object[]{new Byte(isOk ? (byte) 1 : (byte) 0), des}, this, changeQuickRedirect, false, 522, new Class[]{boolean.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // On a failed check des is ignored and no code is sent.
                    if (isOk) {//拿验证码
                        presenter.sendVerifyCode(pendingPhoneNum, pendingView);
                    }
                }
            });
        }
        // Shown again on every accepted request, including repeats, with the number as the
        // dialog's message.
        captchaDialog.showWithMessage(newPhoneNum);

    }

    /**
     * 提交新手机号
     */
    public void submitPhoneChange(String newPhoneNum, String verifyCode) {
        if (PatchProxy.proxy(new Object[]{newPhoneNum, verifyCode}, this, changeQuickRedirect, false, 520, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Network is checked first, so with no connection the user sees the network message even
        // when the fields are also empty.
        if (!NetworkUtils.isActiveNetworkAvailable(context)) {//没有网络
            showMessage(context.getString(R.string.no_net));
            return;
        }

        // Same 11-character rule as requestVerifyCode; null, empty and wrong length all give the
        // same message.
        if (newPhoneNum == null || "".equals(newPhoneNum) || newPhoneNum.length() != 11) {
            showMessage(context.getString(R.string.input_phoneNum));
            return;
        }

        // Any non-empty code passes; no length or digit check is made here.
        if (verifyCode == null || "".equals(verifyCode)) {
            showMessage(context.getString(R.string.input_verifyCode));
            return;
        }

        presenter.submitNewPhone(newPhoneNum, verifyCode);
    }

    public void showMessage(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 521, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        presenter.showToast(msg);
    }

}
