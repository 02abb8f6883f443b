/*
 * Sits between BindPhoneActivity and BindPhoneModel. It checks inputs, toasts the first problem it
 * finds, and forwards valid requests to the model along with the activity's DataCallback.
 * bindPhone assembles a PartnerLoginInfo from the form and the launch extras, and shows the
 * loading view before calling the model. Hiding that view is left to the activity's callbacks.
 * requestCode checks the phone number and the network before the model sends the code.
 */
package com.alrodex.cloudgaming.ui.activity.bindphone;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.blankj.utilcode.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.bean.PartnerLoginInfo;
import com.alrodex.cloudgaming.utils.net.NetworkUtils;
import com.alrodex.cloudgaming.widget.LoadingView.LoadingViewManager;
import com.alrodex.cloudgaming.widget.ToastHelper;
import com.alrodex.cloudgaming.widget.loading.loading.LoadingDialog2;

public class BindPhonePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LoadingDialog2 loadingDialog;
    private Context context;
    private BindPhoneModel model;
    private Callbacks.DataCallback callback;


    public BindPhonePresenter(Context context, Callbacks.DataCallback callback) {
        this.context = context;
        // The model gets the same context, so toasts and the loading view from both layers go
        // through one instance per helper.
        this.model = new BindPhoneModel(context);
        this.callback = callback;
    }

    public void bindPhone(String phoneNum, String code, String partnerUid, String bindType, String partnerJson) {
        if (PatchProxy.proxy(new Object[]{phoneNum, code, partnerUid, bindType, partnerJson}, this, changeQuickRedirect, false, 485, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // openid is read from the partnerJson string by key. The whole JSON string is also sent as
        // the encoded user info.
        String openId = JsonUtils.getString(partnerJson, "openid");
        PartnerLoginInfo partnerLoginInfo = new PartnerLoginInfo();
        partnerLoginInfo.setEncodePartnerUserInfo(partnerJson);
        partnerLoginInfo.setPlatform(bindType);
        partnerLoginInfo.setUid(partnerUid);
        partnerLoginInfo.setOpenid(openId);
        partnerLoginInfo.setMobile(phoneNum);
        partnerLoginInfo.setCode(code);
        // Checks run in order: phone, then code, then the partner extras. Only the first failure
        // is toasted; for example, an empty phone plus an empty code shows only the phone message.
        // The model is called only when all checks pass.
        if (partnerLoginInfo.getMobile() == null || TextUtils.isEmpty(partnerLoginInfo.getMobile())) {
            ToastHelper.getInstance(context).show("请输入您的手机号");
        } else if (partnerLoginInfo.getCode() == null || TextUtils.isEmpty(partnerLoginInfo.getCode())) {
            ToastHelper.getInstance(context).show("请输您的入验证码");
        } else if (partnerLoginInfo.getEncodePartnerUserInfo() == null || TextUtils.isEmpty(partnerLoginInfo.getEncodePartnerUserInfo()) || partnerLoginInfo.getUid() == null || TextUtils.isEmpty(partnerLoginInfo.getUid()) || partnerLoginInfo.getPlatform() == null || TextUtils.isEmpty(partnerLoginInfo.getPlatform())) {
            ToastHelper.getInstance(context).show("参数异常,绑定失败请重试");
        } else {
            // Loading shown here is hidden only by the activity's onValue, onFailed or onDestroy.
            showLoading();
            model.bind(true, partnerLoginInfo, callback);
        }
    }


    public void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 488, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LoadingViewManager.getInstance(context).hide();
    }


    public void requestCode(String phoneNum, TextView mTv) {
        if (PatchProxy.proxy(new Object[]{phoneNum,mTv}, this, changeQuickRedirect, false, 486, new Class[]{String.class,TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Checks run in order: empty input, then no active network, then length. For example, a
        // 10-character number on a working network toasts input_phoneNum, while the same number
        // offline toasts no_net first.
        if (TextUtils.isEmpty(phoneNum)) {
            ToastHelper.getInstance(context).show(context.getString(R.string.input_cant_empty));
            return;
        }
        if (!NetworkUtils.isActiveNetworkAvailable(context)){
            ToastHelper.getInstance(context).show(context.getString(R.string.no_net));
            return;
        }
        if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
            ToastHelper.getInstance(context).show(context.getString(R.string.input_phoneNum));
            return;
        }
        // "yzmLogin" becomes the type parameter of the SMS request, and mTv receives the countdown
        // once the request succeeds.
        model.sendCode(phoneNum, "yzmLogin",mTv);
    }



    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 487, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Shares the LoadingViewManager instance for this context with BindPhoneModel.sendCode, so
        // either layer's hide call closes it.
        LoadingViewManager.getInstance(context).show();
    }
}
