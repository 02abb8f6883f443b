/*
 * Manages the user's account session across the backend, the bundled cloud PC SDK and local
 * preferences. login first signs the user into the SDK through SdkManager.loginSdk2. On success it
 * stores the token, username and phone, signs in to the help center and refreshes user info before
 * reporting a result code. Backend calls build a parameter map, sign it with DeviceSignUtils and
 * add an MD5 of that signature under "auth". logout calls the backend and then clearSession, which
 * wipes cookies, the token and the user type, opens the login screen and finishes the other
 * tracked activities. SdkManager.initSdk configures the SDK with partner info and routes its
 * common callback messages to handleCommonMessage.
 */
package com.alrodex.cloudgaming.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.db.SPController;
import com.lornelia.cloudpcsdk.cloudpc.api.DLConfig;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcApi;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcProviderApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLPartnerInfo;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLPartnerUserInfo;
import com.lornelia.cloudpcsdk.cloudpc.utils.analys.DLCloudSdkAnalys;
import com.lornelia.cloudpcsdk.sunmoonlib.util.SDKInfo;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.meituan.android.walle.WalleChannelReader;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.umeng.commonsdk.statistics.common.MLog;
import com.alrodex.cloudgaming.DLApplication;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.AppConstants;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.LoginRegister;
import com.alrodex.cloudgaming.bean.MessageCount;
import com.alrodex.cloudgaming.bean.UserInfo;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.network.exception.ExceptionHandle;
import com.alrodex.cloudgaming.ui.activity.login.LoginActivity;
import com.alrodex.cloudgaming.ui.activity.webactivity.WebViewActivity;
import com.alrodex.cloudgaming.utils.ActivityStack;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.MD5.ChannelUtils;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.MD5.NonceGenerator;
import com.alrodex.cloudgaming.utils.obtaren.ObtarenAgentListener;
import com.alrodex.cloudgaming.utils.obtaren.ObtarenEventListener;
import com.alrodex.cloudgaming.utils.obtaren.ObtarenInitializer;
import com.alrodex.cloudgaming.utils.cache.CacheManager;
import com.alrodex.cloudgaming.utils.cache.UserInfoManager;
import com.alrodex.cloudgaming.utils.hotfix.HotfixManager;
import com.alrodex.cloudgaming.utils.loader.GlideImageLoader;
import com.alrodex.cloudgaming.utils.other.log.LogUtil;
import com.alrodex.cloudgaming.widget.kf5.KF5CallbackImpl;
import com.alrodex.cloudgaming.widget.kf5.KF5LoginHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class AccountManager {
    /**
     * Comes from the first getInstance call and is then used for preferences, string resources and
     * backend calls for the whole life of the singleton.
     */
    private Context appContext;

    /**
     * Created lazily on the first getInstance call and shared afterwards.
     */
    private static AccountManager instance = null;

    public AccountManager(Context context) {
        this.appContext = context;
    }

    /**
     * Once an instance exists, appCtx is ignored and the original context is kept.
     */
    public static AccountManager getInstance(Context appCtx) {
        if (instance == null) {
            instance = new AccountManager(appCtx);
        }
        return instance;
    }

    /**
     * Reports code 1 only after both the SDK login and the user info fetch succeed, and code 2 on
     * any failure; the message is the SDK's reply text.
     */
    public void login(final LoginRegister loginRegister, Callbacks.CodeResultCallback callback) {
        // The SDK user is keyed by username, with the mobile number attached and an empty VIP
        // value.
        DLPartnerUserInfo partnerUserInfo = new DLPartnerUserInfo.Builder(loginRegister.getData().getUsername())
                .setUserPhoneNum(loginRegister.getData().getMobile())
                .setUserVIP("")
                .build();
        // The username is registered as the analytics alias before the null check and SDK login,
        // so it is set even when those fail.
        ObtarenAgent.alias(appContext, loginRegister.getData().getUsername(), "");
        if (partnerUserInfo == null) {
            callback.onResult(2,
                    appContext.getString(R.string.login_parmar_err));
            return;
        }
        // Nothing is written to preferences until the SDK accepts the login, so a failed SDK login
        // leaves any earlier token untouched.
        SdkManager.loginSdk2(appContext, partnerUserInfo, new Callbacks.StringResultCallback() {
            @Override
            public void onResult(boolean success, final String message) {
                if (success) {
                    // fetchUserInfo and logout read this token back as access_user_token, so it
                    // must be stored before the fetchUserInfo call below.
                    PreferenceUtils.putPreferenceValue(appContext,"user_token",loginRegister.getData().getToken());
                    PreferenceUtils.putPreferenceValue(appContext,"user_name",loginRegister.getData().getUsername());
                    PreferenceUtils.putPreferenceValue(appContext, "Login_Input_PhoneNum", loginRegister.getData().getMobile());
                    String phoneNo = (String) PreferenceUtils.getPreferenceValue(appContext, "Login_Input_PhoneNum", "");
                    // Uses the phone saved just above when present, otherwise the username.
                    KF5LoginHelper.loginByEmail(TextUtils.isEmpty(phoneNo) ? loginRegister.getData().getUsername() : phoneNo);
                    // Marks the session as a member; clearSession sets it back to visitor.
                    UserInfoManager.setUserType(appContext, "member");
                    UserInfoManager.setNativeRecharge(false);
                    // Goes through getInstance, so the fetch uses the shared singleton and its
                    // stored context.
                    AccountManager.getInstance(appContext).fetchUserInfo(appContext, false, new Callbacks.UserInfoCallback() {
                        @Override
                        public void onUserInfo(boolean success, UserInfo userInfo) {
                            if (success){
                                // Stores the VIP level as its decimal string; for example, a level
                                // of 3 is saved as "3" and 0 as "0".
                                SPController.getInstance().setStringValue("USER_VIP", userInfo.getData().getUser_vip()==0?"0":""+userInfo.getData().getUser_vip());
                                callback.onResult(1, message);
                            }else{
                                // A failed info fetch reports code 2 even though the SDK login
                                // succeeded, and the token and names written above stay stored.
                                callback.onResult(2, message);
                                Log.e("lmmaccount", "SDK登录失败！！！获取掌上网咖信息失败！");
                            }
                        }
                    });
                } else {
                    callback.onResult(2, message);
                    MLog.e("SDK登录失败！！！" + message);
                }
            }
        });
    }

    /**
     * Runs only local cleanup and UI steps. logout calls it whether or not the backend call
     * succeeds.
     */
    public void clearSession() {
        CookieSyncManager.createInstance(DLApplication.getAppContext());
        // Removes all cookies, including session cookies, from the web view cookie store, so pages
        // opened later start without the old login.
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().removeSessionCookie();
        CacheManager.getInstance().remove("UserType_Key_SP");
        // With the token gone, later signed requests send an empty access_user_token.
        PreferenceUtils.removePreference(DLApplication.getAppContext(), "user_token");
        UserInfoManager.setUserType(appContext, "visitor");
        UserInfoManager.setVip(false);
        // The login screen is started before the loop, and the instanceof check below keeps any
        // LoginActivity alive while every other tracked activity is finished.
        LoginActivity.start(DLApplication.getAppContext(), true, false);
        HashMap<String, WeakReference<Activity>> activityMap = ActivityStack.getInstance().getActivityMap();
        for (String activityTag : activityMap.keySet()) {
            // Entries are weak references, so an activity that has already been collected yields
            // null and is skipped.
            Activity activity = activityMap.get(activityTag).get();
            if (activity != null && !(activity instanceof LoginActivity)) {
                activity.finish();
            }
        }
    }

    /**
     * The session is cleared in both onSuccess and onError2, so the local logout happens even if
     * the server call fails.
     */
    public void logout() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_user_token", (String) PreferenceUtils.getPreferenceValue(DLApplication.getAppContext(), "user_token",""));
        params.put("noncenonce", NonceGenerator.generate(40));
        // The signature is built before "auth" is added, so auth covers only the token and nonce
        // entries.
        String sign = DeviceSignUtils.buildSignedParams(params);
        params.put("auth", Md5Util.md5(sign));
        ServiceFactory.create(appContext).logout(params, new ResponseCallback2<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 response) {
                //SDK退出
                DLPcProviderApi.getInstance().setShowLoading(false).loginOut(appContext, new DLPcCallBack.SimpleCallback() {
                    @Override
                    public void onResult(boolean result, String reply) {
                        Log.d("lmmlogout", result ? "SDK注销成功" : "SDK注销失败"+reply);
                    }
                });
                clearSession();
            }

            @Override
            public void onError2(String msg, int code) {
                clearSession();
            }
        });
    }

    /**
     * The show flag is not used here. The callback gets false with null on a network error. A null
     * response, or one without a data section, on success never calls it at all.
     */
    public void fetchUserInfo(Context context, boolean show, final Callbacks.UserInfoCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // Sends the token that login stored; after clearSession this is an empty string.
        params.put("access_user_token", (String) PreferenceUtils.getPreferenceValue(context,"user_token",""));
        params.put("nonce", NonceGenerator.generate(40));
        String sign = DeviceSignUtils.buildSignedParams(params);
        // Same signing scheme as logout: MD5 of the signed parameter string, added after signing.
        params.put("auth", Md5Util.md5(sign));
        ServiceFactory.create(context).getUserInfo(params, new ResponseCallback2<UserInfo>() {
            @Override
            public void onSuccess(UserInfo response) {
                handleUserInfo(response);
            }

            private void handleUserInfo(UserInfo userInfo) {
                if (userInfo != null && userInfo.getData() != null) {
                    // Any nonzero vip_status counts as VIP; for example, 2 gives true and 0 gives
                    // false.
                    UserInfoManager.setVip(userInfo.getData().getVip_status() != 0 ? true : false);
                    SPController.getInstance().setStringValue("USER_VIP", userInfo.getData().getUser_vip()==0?"0":""+userInfo.getData().getUser_vip());
                    callback.onUserInfo(true, userInfo);
                }
            }

            @Override
            public void onError2(String msg, int code) {
                callback.onUserInfo(false, null);
            }
        });
    }


    /**
     * Reads the "user_name" preference that login writes.
     * Errors are ignored and the callback is never called.
     */
    public void fetchMessageCount(final Callbacks.QqStateCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mark", "1");
        // Uses the "user_name" saved by login, or an empty string if none is stored.
        params.put("username", (String) PreferenceUtils.getPreferenceValue(appContext, "user_name",""));
        String sign = DeviceSignUtils.buildSignedParams(params);
        params.put("auth", Md5Util.md5(sign));
        ServiceFactory.create(appContext).getMessageCount(params, new ResponseCallback2<MessageCount>() {
            @Override
            public void onSuccess(MessageCount response) {
                handleMessageCount(response);
            }

            @Override
            public void onError2(String msg, int code) {

            }

            private void handleMessageCount(MessageCount messageCount) {
                // Reports the sum of the two counts; for example, 2 activities and 5 notices give
                // 7.
                if (messageCount != null && callback != null) {
                    callback.onStatusCode(messageCount.getData().getActivity_count()+ messageCount.getData().getNotice_count());
                }
            }
        });
    }

    /**
     * Static helpers that wrap SDK setup and login and handle the SDK's common callback codes.
     */
    public static class SdkManager {

        /**
         * Dispatches on the SDK message type: 100 opens the recharge page, 101 the monthly card
         * page, 203 logs out through ExceptionHandle, 300 only logs, 400 starts phone binding and
         * 600 checks for a hot update; other codes are ignored.
         */
        private static void handleCommonMessage(final Context context, int type, String message) {
            MLog.e("SDK 通用回调收到消息：" + message);
            switch (type) {
                case 100:
                    WebViewActivity.startPageWithAnalyse(context, context.getString(R.string.member_charge),
                            AppConstants.UrlConfig.rechargeUrl,"流桌面充值页",false);
                    break;
                case 101:
                    WebViewActivity.startPage(context, context.getString(R.string.member_charge),
                            AppConstants.UrlConfig.monthlyCardUrl, false);
                    break;
                case 203:
                    ExceptionHandle.logout();
                    MLog.e("请登录后再进行操作");
                    break;
                case 300:
                    MLog.e("请升级SDK");
                    break;
                case 400:
                    DLPcApi.getInstance().bindPhoneNumber(DLApplication.getAppContext());
                    break;
                case 600:
                    //热更新
                    HotfixManager.getInstance(context).checkForUpdate();
                    break;
                default:
                    break;
            }
        }

        /**
         * SDK初始化
         */
        public synchronized static void initSdk(Application app) {
            // Any exception during setup is logged at verbose level and swallowed, so the steps
            // after the failing one do not run.
            try {
                String channelId = WalleChannelReader.getChannel(DLApplication.getAppContext().getApplicationContext());
                if (channelId == null) {
                    // Falls back to ChannelUtils when the packaged channel reader returns null.
                    channelId = ChannelUtils.getChannel(DLApplication.getAppContext());
                }
                DLPartnerInfo dlPartnerInfo = new DLPartnerInfo.Builder()
                        .setDlPay(false)// 是否需要使用大蓝自带支付功能
                        .setPartnerId("YOUR_PARTNER_ID")
                        .setAppKey("YOUR_APP_KEY")
                        .setChannelId(channelId)
                        .setEncryptioKey("YOUR_ENCRYPTION_KEY")
                        .setHaveAccountSystem(true)
                        .setAppVersion("24")
                        .build();

                // The common callback is set on the config in the same chain before init, and its
                // handler always uses the application context.
                DLConfig.getInstance().setCommonCallBack(new DLPcCallBack.CommonCallBack() {
                    @Override
                    public void onResult(int type, String message) {
                        handleCommonMessage(DLApplication.getAppContext(), type, message);
                    }
                }).init(app, dlPartnerInfo,new GlideImageLoader(),new ObtarenInitializer())
                        .setLogEnabled(false)
                        .addCopywritingParams("网币", 100);

                DLAnalysisAgent.getInstance().init(new ObtarenAgentListener());

                // 设置客服的回调监听
                com.kf5.sdk.helpcenter.callback.HelpCenterCallbackManager.getInstance().setCallback(new KF5CallbackImpl());
                //埋点监听
                DLCloudSdkAnalys.getInstance().setAnalysListener(new ObtarenEventListener());
                // Stores true only when the SDK reports the NetBar type.
                SPController.getInstance().setBooleanValue("key_is_zswk", SDKInfo.getSDKType().equals(SDKInfo.SDKType.NetBar));
                // Uses the same version 24 given to setAppVersion above.
                DLBaseTag.setApp_version_code_tag(24);
            } catch (Exception e) {
                LogUtil.logVerbose("[AccountManger init SDK]" + e.getMessage());
            }
        }

        /**
         * 登录SDK
         */
        public static void loginSdk2(Context context, DLPartnerUserInfo userInfo, final Callbacks.StringResultCallback callback) {
            try {
                // The loading indicator is turned off before login, so the caller handles any
                // progress UI.
                DLPcProviderApi.getInstance().setShowLoading(false).loginSdk(context, userInfo, new DLPcCallBack.LoginCallBack() {
                    @Override
                    public void onResult(boolean result, String reply) {
                        // A null callback is allowed for the asynchronous reply.
                        if (callback != null) {
                            callback.onResult(result, reply);
                        }
                    }
                });
            } catch (Exception e) {
                // Exceptions thrown synchronously by loginSdk are reported as a failure carrying
                // the exception message.
                callback.onResult(false, e.getMessage());
                MLog.e("AccountManger login fail is " + " " + e.getMessage());
            }
        }
    }
}
