/*
 * Drives the login screen's flows for password, SMS-code, QQ and WeChat login against the backend
 * through ServiceFactory. Each flow ends in saveLoginSession, which hands a rebuilt LoginRegister
 * to AccountManager and reports the outcome to the caller's DataCallback, tagged with a login type
 * string. Every successful response first writes the user name and encoded auth token into
 * preferences. The push-token registration reads that name back, so the write has to come first.
 * QQ and WeChat first fetch profile data through LoginActivity.umShareApi and then ask checkBind
 * whether to open BindPhoneActivity or log in directly. The shared loading view is shown and
 * hidden through LoadingViewManager.
 */
package com.alrodex.cloudgaming.ui.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.db.SPController;
import com.lornelia.cloudpcsdk.cloudpc.utils.loading.DlLoadingUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.account.AccountManager;
import com.alrodex.cloudgaming.account.AccountManager2;
import com.alrodex.cloudgaming.account.VerifyCodeSender;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.base.ToastHelper;
import com.alrodex.cloudgaming.bean.CheckBind;
import com.alrodex.cloudgaming.bean.CommonLogin;
import com.alrodex.cloudgaming.bean.LoginRegister;
import com.alrodex.cloudgaming.bean.PartnerLoginInfo;
import com.alrodex.cloudgaming.bean.PartnerLoginUserInfo;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.ui.activity.bindphone.BindPhoneActivity;
import com.alrodex.cloudgaming.utils.JsonUtils;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.MD5.NonceGenerator;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.other.log.LogUtil;
import com.alrodex.cloudgaming.widget.LoadingView.LoadingViewManager;
import com.alrodex.cloudgaming.widget.loading.loading.LoadingDialog2;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录交互逻辑
 */

public class LoginPresenter extends ToastHelper {
    /**
     * 登录类型
     */
    private static final String QQ_TYPE = "3";
    /**
     * Platform codes sent as "platform" to checkBind and partner login. partnerLogin compares
     * against them to pick the login type tag.
     */
    private static final String WX_TYPE = "4";


    public  static  IUiListener qqAuthListener;
    /**
     * Used for every request, preference write and string lookup. The QQ and WeChat flows cast it
     * to Activity, and the bind flow starts an activity with it.
     */
    private Context context;

    private LoadingDialog2 loadingDialog;
    private DlLoadingUtil loadingUtil;

    public Tencent tencentApi;
    private String pendingPhone;


    /**
     * The context is stored as given. Later calls assume it is non-null, and the third-party flows
     * assume it is an Activity.
     */
    public LoginPresenter(Context context) {
        this.context = context;
    }

    /**
     * 密码登录
     */
    public void loginWithPassword(String mobile, String password, final Callbacks.DataCallback callback) {
        // The password is hashed before it is put into the request. The raw value is never added
        // to the params map.
        final String md5Pwd = Md5Util.encodePassword(password);
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("pwd", md5Pwd);
        // The signature is built from the map as it stands, so it covers mobile and pwd but not
        // auth itself. Any parameter added after this line would be left out of the signature.
        params.put("auth",Md5Util.md5(DeviceSignUtils.buildSignedParams(params)));
        ServiceFactory.create(context).passwordLogin(params, new ResponseCallback2<BaseResponse2>() {

            /**
             * 请求成功之后的响应
             *
             * @param t 解析JSon之后的BaseResponse对象
             */
            @Override
            public void onSuccess(BaseResponse2 t) {
                LoginRegister loginRegister = (LoginRegister) t;
                handleLoginRegister(loginRegister);
            }

            private void handleLoginRegister(LoginRegister loginRegister) {
                if (loginRegister != null && loginRegister.getData() != null) {
                    LoginRegister.DataBean dataBean = loginRegister.getData();
                    // Uri.encode gives null for a null token. That is why the branch below can
                    // store an empty string instead.
                    String authToken = Uri.encode(dataBean.getAuth_token());
                    if (!TextUtils.isEmpty(dataBean.getUsername())) {
                        // The name is written only when it is non-empty. Otherwise the preference
                        // keeps whatever earlier value it had.
                        PreferenceUtils.putPreferenceValue(context, "user_name", dataBean.getUsername());
                        SPController.getInstance().setStringValue("USER_NAME", dataBean.getUsername());
                    }
                    if (authToken != null) {
                        PreferenceUtils.putPreferenceValue(context, context.getString(R.string.auth_token), authToken);
                    } else {
                        PreferenceUtils.putPreferenceValue(context, context.getString(R.string.auth_token), "");
                    }
                    AccountManager2.getInstance(context).reportLoginLog("2");
                    // Reads "user_name" back from preferences, so it relies on the write above
                    // having already happened for this response.
                    AccountManager2.getInstance(context).registerPushToken((String) PreferenceUtils.getPreferenceValue(context, "user_name", ""));

                    // The tag "pwd_login" is passed through to callback.onValue on success.
                    saveLoginSession(dataBean.getMobile(), dataBean.getToken(), dataBean.getUsername(), "pwd_login",callback);
                } else {
                    callback.onFailed(loginRegister.getMessage());
                }

            }

            /**
             * 请求失败之后的响应
             *
             * @param errorMsg  错误信息
             * @param errorCode 错误码
             */
            @Override
            public void onError2(String errorMsg, int errorCode) {
                //处理业务错误信息
                callback.onFailed(errorMsg);
            }
        });

        // The profile fields and the "login" event are sent right after the request is queued.
        // They record each attempt whatever its result, with login_type "2" for this path.
        ObtarenAgent.profileSet(context, "partner_code", "YOUR_PARTNER_CODE");
        ObtarenAgent.profileSet(context, "appkey", "YOUR_APP_KEY");

        Map<String, Object> map = new HashMap<>();
        map.put("login_type", "2");
        ObtarenAgent.track(context, "login", map);
    }

    /**
     * 验证码登录
     */
    public void loginWithCode(String mobile, String code, final Callbacks.DataCallback callback) {
        // The non-cancelable loading view is shown before the request starts.
        LoadingViewManager.getInstance(context).setCancelable(false).show();
        // LoginParamBuilder builds and signs the request from mobile and code.
        ServiceFactory.create(context).codeLogin(LoginParamBuilder.buildCodeParams(mobile, code), new ResponseCallback2<BaseResponse2>() {

            /**
             * 请求成功之后的响应
             *
             * @param t 解析JSon之后的BaseResponse对象
             */
            @Override
            public void onSuccess(BaseResponse2 t) {
                CommonLogin commonLogin = (CommonLogin) t;
                handleCommonLogin(commonLogin);
            }

            private void handleCommonLogin(CommonLogin commonLogin) {
                if (commonLogin != null) {
                    String mobile = commonLogin.getData().getMobile();
                    String token = commonLogin.getData().getToken();
                    String username = commonLogin.getData().getUsername();
                    String authToken = Uri.encode(commonLogin.getData().getAuth_token());
                    // Stores true only when is_register equals 1. Any other value stores false.
                    SPController.getInstance().setBooleanValue("key_if_new_user_for_account_help", commonLogin.getData().getIs_register() == 1);
                    if (!TextUtils.isEmpty(commonLogin.getData().getUsername())) {
                        PreferenceUtils.putPreferenceValue(context, "user_name", commonLogin.getData().getUsername());
                        SPController.getInstance().setStringValue("USER_NAME", commonLogin.getData().getUsername());
                    }
                    // The token is written only when it is non-null. A missing token leaves the
                    // previously stored token in place, unlike the password path, which stores an
                    // empty string.
                    if (authToken != null && context != null) {
                        PreferenceUtils.putPreferenceValue(context, context.getString(R.string.auth_token), authToken);
                    }
                    // This path calls saveLoginSession before push registration and log reporting,
                    // which is the reverse of the password path. The "user_name" preference is
                    // already written at this point either way.
                    saveLoginSession(mobile, token, username, "code_login",callback);

                    AccountManager2.getInstance(context).registerPushToken((String) PreferenceUtils.getPreferenceValue(context, "user_name", ""));
                    AccountManager2.getInstance(context).reportLoginLog("2");
                } else {
                    // A null response is reported with the generic partner-login failure string,
                    // even though this is code login.
                    callback.onFailed(context.getString(R.string.failPartnerLogin));
                }

            }

            /**
             * 请求失败之后的响应
             *
             * @param errorMsg  错误信息
             * @param errorCode 错误码
             */
            @Override
            public void onError2(String errorMsg, int errorCode) {
                //处理业务错误信息
                callback.onFailed(errorMsg);
            }
        });
        // The same analytics calls as password login, tagged with login_type "1".
        ObtarenAgent.profileSet(context, "partner_code", "YOUR_PARTNER_CODE");
        ObtarenAgent.profileSet(context, "appkey", "YOUR_APP_KEY");

        Map<String, Object> map = new HashMap<>();
        map.put("login_type", "1");
        ObtarenAgent.track(context, "login", map);
    }

    /**
     * 发送验证码
     */
    public void sendVerifyCode(String mobile, String smsTag, TextView tvError) {
        // Delegates entirely to VerifyCodeSender, passing every argument through unchanged.
        VerifyCodeSender.sendVerifyCode(context, mobile, smsTag, tvError);
    }

    /**
     * qq登录
     */

    public void loginWithQq(final Callbacks.DataCallback callback) {
        // Without the shared share API, the method returns silently and the callback is never
        // called.
        if(LoginActivity.umShareApi == null){
            return;
        }
        // The context is cast to Activity, which the platform auth call requires. The loading view
        // is not shown until handlePartnerAuth runs.
        LoginActivity.umShareApi.getPlatformInfo((Activity) context, SHARE_MEDIA.QQ, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Hands the raw profile map and the QQ platform code to the shared bind-check
                // flow.
                handlePartnerAuth(map, QQ_TYPE, callback);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // On error a toast is shown and any loading view is dismissed. The DataCallback is
                // not notified.
                showToast(context, context.getString(R.string.failWXQQLogin));
                hideLoading();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                // Cancelling only dismisses the loading view. The callback gets no result.
                hideLoading();
            }
        });
    }

    /**
     * Shared by QQ and WeChat. It checks whether the platform uid is already bound, then either
     * opens phone binding or logs in with the partner credentials.
     */
    public void handlePartnerAuth(Map<String, String> map, final String type, final Callbacks.DataCallback callback) {
        if (map == null) {
            // A null profile map ends the flow before the loading view is shown.
            return;
        }
        final String uid = map.get("uid");
        final String openid = map.get("openid");

        // The JSON is encoded once here and reused for both branches below.
        final String encodeUserInfo = encodeUserInfo(map);
        showLoading();

        ServiceFactory.create(context).checkBind(LoginParamBuilder.buildPlatformParams(uid, type), new ResponseCallback2<CheckBind>() {
            /**
             * 绑定检测
             */
            @Override
            public void onSuccess(CheckBind t) {
                CheckBind checkBind = t;
                handleCheckBind(checkBind);
            }

            private void handleCheckBind(CheckBind checkBind) {
                if (checkBind != null) {
                    // Data code 200 routes to BindPhoneActivity with uid, type and the encoded
                    // profile. Any other code goes straight to partnerLogin.
                    if (checkBind.getData().getCode() == 200) {
                        // The loading view is dismissed only in this branch. In the partnerLogin
                        // branch it stays shown while the login request runs.
                        hideLoading();
                        Intent intent = new Intent(context, BindPhoneActivity.class);
                        intent.putExtra("uid", uid);
                        intent.putExtra("type", type);
                        intent.putExtra("partnerJson", encodeUserInfo);
                        context.startActivity(intent);
                    } else {
                        // Both uid and openid are copied into the login info. Only openid ends up
                        // in the partner request, through buildPartnerParams.
                        PartnerLoginInfo partnerLoginInfo = new PartnerLoginInfo();
                        partnerLoginInfo.setEncodePartnerUserInfo(encodeUserInfo);
                        partnerLoginInfo.setPlatform(type);
                        partnerLoginInfo.setUid(uid);
                        partnerLoginInfo.setOpenid(openid);
                        partnerLogin(partnerLoginInfo,type,callback);
                    }
                }
            }

            @Override
            public void onError2(String errorMsg, int errorCode) {
                // Failure is only logged and the loading view dismissed. The DataCallback is not
                // called.
                LogUtil.logVerbose("lmmwx", ("onFail  " + errorMsg));
                hideLoading();
            }
        });
    }

    /**
     * 微信登录
     */

    public void loginWithWeixin(final Callbacks.DataCallback callback) {
        if(LoginActivity.umShareApi == null){
            return;
        }
        LoginActivity.umShareApi.getPlatformInfo((Activity) context, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Same as the QQ handler, using the WeChat platform code.
                handlePartnerAuth(map, WX_TYPE,callback);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                showToast(context, context.getString(R.string.failWXQQLogin));
                hideLoading();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                hideLoading();
            }
        });
    }

    public void hideLoading() {
        LoadingViewManager.getInstance(context).dismiss();
    }

    /**
     * 第三方登录
     */
    public void partnerLogin(PartnerLoginInfo partnerLoginInfo,final String platform,final  Callbacks.DataCallback callback) {
        HashMap<String, String> params = buildPartnerParams(partnerLoginInfo);
        ServiceFactory.create(context).partnerLogin(params, new ResponseCallback2<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 baseResponse2) {
                CommonLogin partnerLogin = (CommonLogin) baseResponse2;
                // Success requires the response status to be exactly 200. Anything else is
                // reported through onFailed with the server message.
                if (baseResponse2 != null && baseResponse2.getStatus() == 200) {
                    String mobile = partnerLogin.getData().getMobile();
                    String token = partnerLogin.getData().getToken();
                    String authToken = Uri.encode(partnerLogin.getData().getAuth_token());
                    String username = partnerLogin.getData().getUsername();

                    if (!TextUtils.isEmpty(username)) {
                        PreferenceUtils.putPreferenceValue(context, "user_name", username);
                        SPController.getInstance().setStringValue("USER_NAME", username);
                    }
                    if (authToken != null && context != null) {
                        PreferenceUtils.putPreferenceValue(context, context.getString(R.string.auth_token), authToken);
                    }

                    // Only the two known platform codes reach saveLoginSession. Any other platform
                    // stores the tokens but never calls the callback.
                    if(platform.equals(QQ_TYPE)){
                        saveLoginSession(mobile, token,username, "qq_login",callback);
                    }else if(platform.equals(WX_TYPE)){
                        saveLoginSession(mobile, token,username, "wx_login",callback);
                    }
                    // Push registration reads the name stored just above. If the response name was
                    // empty, it uses the previously stored name.
                    AccountManager2.getInstance(context).registerPushToken((String) PreferenceUtils.getPreferenceValue(context, "user_name", ""));
                    AccountManager2.getInstance(context).reportLoginLog("2");
                } else {
                    callback.onFailed(baseResponse2.getMessage());
                }
            }

            @Override
            public void onError2(String errMsg, int errCode) {
                callback.onFailed(errMsg);
            }
        });
    }

    /**
     * 构建三方登录的参数
     */
   private  HashMap buildPartnerParams(PartnerLoginInfo partnerLoginInfo){
        HashMap<String, String> params = new HashMap<>();
        if (partnerLoginInfo.getMobile() != null || !TextUtils.isEmpty(partnerLoginInfo.getMobile())) {
            params.put("mobile", partnerLoginInfo.getMobile());
        }
        if (partnerLoginInfo.getCode() != null || !TextUtils.isEmpty(partnerLoginInfo.getCode())) {
            params.put("code", partnerLoginInfo.getCode());
        }
        // The 40-character nonce and the device id are added before signing, so both are part of
        // the auth signature.
        params.put("mark", "1");
        params.put("openid", partnerLoginInfo.getOpenid());
        params.put("platform", partnerLoginInfo.getPlatform());
        params.put("userInfo", partnerLoginInfo.getEncodePartnerUserInfo());
        params.put("nonce", NonceGenerator.randomString(40));
        params.put("channelinfo", DeviceSignUtils.getUniqueId());
        // The signature covers every entry above, including the nonce, so each request signs
        // differently.
        params.put("auth", Md5Util.md5(DeviceSignUtils.buildSignedParams(params)));
        return params;
    }

    /**
     * 保存登录信息
     */
    public  void saveLoginSession(String mobile, String token, String username,final String loginType,final Callbacks.DataCallback callback){
        LoginRegister loginRegister = new LoginRegister();
        LoginRegister.DataBean dataBean = new LoginRegister.DataBean();
        if (mobile != null && !TextUtils.isEmpty(mobile)) {
            dataBean.setMobile(mobile);
        }
        if (token != null && !TextUtils.isEmpty(token)) {
            dataBean.setToken(token);
        }
        if (username != null && !TextUtils.isEmpty(username)) {
            dataBean.setUsername(username);
        }
        loginRegister.setData(dataBean);
        AccountManager.getInstance(context).login(loginRegister, new Callbacks.CodeResultCallback() {
            @Override
            public void onResult(final int resultCode, String eMsg) {
                // Result code 1 means success. The caller then gets a new LoginRegister with
                // status 1, the success string and the login type tag.
                if (1 == resultCode) {
                    BaseResponse2 baseResponse = new LoginRegister();
                    baseResponse.setStatus(1);
                    baseResponse.setMessage(context.getString(R.string.successPartnerLogin));
                    callback.onValue(baseResponse,loginType);
                } else {
                    // Every other code fails with the partner-login failure string, including
                    // password and code logins.
                    callback.onFailed(context.getString(R.string.failPartnerLogin));
                }
            }
        });
    }

    /**
     * 第三方登录获取的用户信息做编码
     */
   private String encodeUserInfo(Map<String,String> map){
        // Reads six keys from the platform profile map. Each missing key becomes an empty string,
        // so the JSON always has every field.
        String expires_in = map.get("expires_in");
        String gender = map.get("gender");
        String uid = map.get("uid");
        String openid = map.get("openid");
        String iconurl = map.get("iconurl");
        String name = map.get("name");
        PartnerLoginUserInfo partnerLoginUserInfo = new PartnerLoginUserInfo();
        partnerLoginUserInfo.setGender(gender == null ? "" : gender);
        partnerLoginUserInfo.setExpires_in(expires_in == null ? "" : expires_in);
        partnerLoginUserInfo.setUid(uid == null ? "" : uid);
        partnerLoginUserInfo.setOpenid(openid == null ? "" : openid);
        // The "iconurl" value goes into profile_image_url and "name" into screen_name.
        partnerLoginUserInfo.setProfile_image_url(iconurl == null ? "" : iconurl);
        partnerLoginUserInfo.setScreen_name(name == null ? "" : name);
        return JsonUtils.toJson(partnerLoginUserInfo);
    }


   /**
    * Shown non-cancelable so the user cannot dismiss it while the bind check is pending.
    * hideLoading dismisses it through the same LoadingViewManager instance for this context.
    */
   public void showLoading() {
        LoadingViewManager.getInstance(context).setCancelable(false).show();
    }
}
