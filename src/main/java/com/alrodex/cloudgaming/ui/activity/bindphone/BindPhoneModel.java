/*
 * Handles the network side of phone binding: sending an SMS verification code, and logging in with
 * partner data plus the phone and code. Both requests carry a 40-character nonce and an auth
 * value, the MD5 of the string that DeviceSignUtils builds from the other parameters. A partner
 * login with data code 200 stores the user name and the URL-encoded auth token, reports a login
 * and registers a push token. It then hands phone, token and user name to bindAccount, whose
 * AccountManager result decides which DataCallback method is called. The SMS path reports through
 * toasts and a countdown on the given view instead of a callback.
 */
package com.alrodex.cloudgaming.ui.activity.bindphone;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.account.AccountManager;
import com.alrodex.cloudgaming.account.AccountManager2;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.CommonLogin;
import com.alrodex.cloudgaming.bean.LoginRegister;
import com.alrodex.cloudgaming.bean.PartnerLoginInfo;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.MD5.NonceGenerator;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.other.log.LogUtil;
import com.alrodex.cloudgaming.utils.time.VerificationCodeTimer;
import com.alrodex.cloudgaming.widget.LoadingView.LoadingViewManager;
import com.alrodex.cloudgaming.widget.ToastHelper;

import java.util.HashMap;

public class BindPhoneModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is the context handed over by BindPhonePresenter, which BindPhoneActivity creates with
     * itself. It is used for services, preferences, strings, toasts and the loading view.
     */
    private Context appContext;


    public BindPhoneModel(Context appContext) {
        this.appContext = appContext;
    }

    public void bind(boolean isThird, PartnerLoginInfo loginInfo, Callbacks.DataCallback callback) {
        if (PatchProxy.proxy(new Object[]{new Byte(isThird ? (byte) 1 : 0), loginInfo, callback}, this, changeQuickRedirect, false, 476, new Class[]{Boolean.TYPE, PartnerLoginInfo.class, Callbacks.DataCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Builds and signs the parameter map before the request is posted. Server-side and
        // transport failures both end in callback.onFailed, which hides the loading view in the
        // activity.
        HashMap params = buildParams(loginInfo);
            ServiceFactory.create(appContext).partnerLogin(params, new ResponseCallback2<BaseResponse2>() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(BaseResponse2 response) {
                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 480, new Class[]{BaseResponse2.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    CommonLogin baseResponse = (CommonLogin) response;
                    // Success depends on the data code inside the response, not on the request
                    // completing. Code 200 continues to the account login, and any other code
                    // passes the response message to onFailed.
                    if (response != null && baseResponse.getData().getCode() == 200) {
                        String phone = baseResponse.getData().getMobile();
                        String token = baseResponse.getData().getToken();
                        String auth_token = baseResponse.getData().getAuth_token();
                        // The auth token is stored in its Uri.encode form. For example, a token
                        // containing '+' or '/' is saved with those characters as %2B and %2F.
                        String auth_token_u = Uri.encode(auth_token);
                        String user_name = baseResponse.getData().getUsername();
                        SPController.getInstance().setBooleanValue("key_if_new_user_for_account_help",
                                baseResponse.getData().getIs_register() == 1 ? true : false);
                        // An empty user name leaves both stores unchanged, so the push
                        // registration below reads back whatever name was saved earlier, or "" if
                        // none was.
                        if (!TextUtils.isEmpty(user_name)) {
                            PreferenceUtils.putPreferenceValue(appContext, "user_name", user_name);
                            //登录成功后奖账号存入本地
                            SPController.getInstance().setStringValue("USER_NAME", user_name);
                        }
                        // The encoded token is saved only when it is non-empty and a context
                        // exists.
                        if (!TextUtils.isEmpty(auth_token_u) && appContext != null) {
                            PreferenceUtils.putPreferenceValue(appContext, appContext.getString(R.string.auth_token), auth_token_u);
                        }
                        AccountManager2.getInstance(appContext).reportLoginLog("2");
                        AccountManager2.getInstance(appContext).registerPushToken((String) PreferenceUtils.getPreferenceValue(appContext, "user_name", ""));
                        // The loading view stays up through this second step, until the activity
                        // receives onValue or onFailed.
                        bindAccount(phone, token, user_name, callback);
                    } else {
                        callback.onFailed(((BaseResponse2) response).getMessage());
                    }

                }

                @Override
                public void onError2(String error, int code) {
                    if (PatchProxy.proxy(new Object[]{error, Integer.valueOf(code)}, this, changeQuickRedirect, false, 481, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    callback.onFailed(error);
                }
            });
    }

    public void sendCode(String phoneNum, String type, TextView btnCode) {
        if (PatchProxy.proxy(new Object[]{phoneNum, type, btnCode}, this, changeQuickRedirect, false, 477, new Class[]{String.class, String.class, TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // This method shows the loading view itself and hides it on both success and error, apart
        // from the presenter's showLoading.
        HashMap<String, String> params = new HashMap();
        params.put("mobile", phoneNum);//手机号码
        params.put("type", type);//短信类型
        params.put("nonce", NonceGenerator.generate(40));
        params.put("channel", "plamtop");//渠道
        // The auth value is computed after every other entry is in the map and is put in last. Any
        // new parameter must be added above this line to be present when buildSignedParams reads
        // the map.
        String auth = DeviceSignUtils.buildSignedParams(params);
        params.put("auth", Md5Util.md5(auth));
        LoadingViewManager.getInstance(appContext).show();
        ServiceFactory.create(appContext).sendSms(params, new ResponseCallback2<BaseResponse2>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(BaseResponse2 response2) {
                if (PatchProxy.proxy(new Object[]{response2}, this, changeQuickRedirect, false, 482, new Class[]{BaseResponse2.class}, Void.TYPE).isSupported) {
                    return;
                }
                LoadingViewManager.getInstance(appContext).hide();
                // A null response only hides the loading view. Otherwise the server message is
                // toasted whatever it says, and a VerificationCodeTimer with 60000L is started on
                // the get-code view.
                if (response2 != null) {
                    ToastHelper.getInstance(appContext).show(response2.getMessage());
                    new VerificationCodeTimer(appContext, 60000L, btnCode).start();
                }
            }

            @Override
            public void onError2(String error, int code) {
                if (PatchProxy.proxy(new Object[]{error, Integer.valueOf(code)}, this, changeQuickRedirect, false, 483, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                ToastHelper.getInstance(appContext).show(error);
                LoadingViewManager.getInstance(appContext).hide();
            }


        });
    }

    public void bindAccount(String phone, String token, String user_name, Callbacks.DataCallback callback) {
        if (PatchProxy.proxy(new Object[]{phone, token, user_name, callback}, this, changeQuickRedirect, false, 478, new Class[]{String.class, String.class, String.class, Callbacks.DataCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        LoginRegister register = new LoginRegister();
        LoginRegister.DataBean dataBean = new LoginRegister.DataBean();
        // Null or empty values are left unset on the DataBean instead of being stored as empty
        // strings.
        if (phone != null && !TextUtils.isEmpty(phone)) {
            dataBean.setMobile(phone);
        }
        if (token != null && !TextUtils.isEmpty(token)) {
            dataBean.setToken(token);
        }
        if (user_name != null && !TextUtils.isEmpty(user_name)) {
            dataBean.setUsername(user_name);
        }
        register.setData(dataBean);
        AccountManager.getInstance(appContext).login(register, new Callbacks.CodeResultCallback() {


            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(int errorCode, String info) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), info}, this, changeQuickRedirect, false, 484, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only errorCode 1 counts as success. It sends a placeholder Object along with the
                // bind_phone_success string, which BindPhoneActivity.onValue compares against
                // before opening the menu.
                if (1 == errorCode) {
                    callback.onValue(new Object(), appContext.getString(R.string.bind_phone_success));
                } else {
                    callback.onFailed(info);
                }
            }
        });
    }

    private HashMap buildParams(PartnerLoginInfo info) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 479, new Class[]{PartnerLoginInfo.class}, HashMap.class);
        // Unlike the void methods, the patched path here returns the map taken from proxy.result.
        if (proxy.isSupported) {
            return (HashMap) proxy.result;
        }
        HashMap<String, String> tempMap = new HashMap<>();
        if (info.getMobile() != null || !TextUtils.isEmpty(info.getMobile())) {
            tempMap.put("mobile", info.getMobile());
        }
        if (info.getCode() != null || !TextUtils.isEmpty(info.getCode())) {
            tempMap.put("code", info.getCode());
        }

        tempMap.put("mark", "1");
        tempMap.put("openid", info.getOpenid());
        tempMap.put("platform", info.getPlatform());
        tempMap.put("userInfo", info.getEncodePartnerUserInfo());
        // A fresh 40-character nonce is drawn on every call, so two binds with the same input
        // still produce different auth values.
        tempMap.put("nonce", NonceGenerator.generate(40));
        tempMap.put("channelinfo", DeviceSignUtils.getUniqueId());
        // As in sendCode, auth is derived from the finished map and added last, so it is not part
        // of its own signed input.
        String auth = DeviceSignUtils.buildSignedParams(tempMap);
        tempMap.put("auth", Md5Util.md5(auth));
        // Only the key names are logged, not the values.
        LogUtil.logVerbose("result parmars is " + tempMap.keySet());
        return tempMap;
    }
}
