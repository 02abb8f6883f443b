/*
 * Logs a user in through a signed request and, on success, stores the session in preferences,
 * starts the websocket connection and fires two follow-up requests. login2 checks its inputs,
 * builds parameters with buildLoginParams, sends them asynchronously and maps every outcome to a
 * result code passed to LoginCallback. After reporting success it fetches the auto-select data
 * center setting. For every SDK type except NetBar it also sends a login log; the results of both
 * follow-ups are ignored apart from the cached setting.
 */
package com.lornelia.cloudpcsdk.cloudpc.module.login;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.Model.listener.OnLogListener;
import com.lornelia.cloudpcsdk.cloudpc.Model.log.DoLoginLog;
import com.lornelia.cloudpcsdk.cloudpc.bean.LoginBean;
import com.lornelia.cloudpcsdk.cloudpc.bean.SimpleResult;
import com.lornelia.cloudpcsdk.cloudpc.bean.UserSettingData;
import com.lornelia.cloudpcsdk.cloudpc.network.RetrofitUtil;
import com.lornelia.cloudpcsdk.cloudpc.network.api.ApiResponse;
import com.lornelia.cloudpcsdk.cloudpc.utils.Cache;
import com.lornelia.cloudpcsdk.cloudpc.utils.UserInfoCache;
import com.lornelia.cloudpcsdk.cloudpc.utils.appkey.PartnerDataStore;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.DeviceInfoHelper;
import com.lornelia.cloudpcsdk.cloudpc.utils.PreferenceUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtils;
import com.lornelia.cloudpcsdk.cloudpc.websocket.WebSocketUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.util.SDKInfo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Internal helper for the login flow.
 */
public class LoginHelper {

    /**
     * Receives the outcome of login2 exactly once for each call that passes its null-callback
     * check, with 1, 2 or 3 as the code and an error text, or an empty string on success.
     */
    public interface LoginCallback {
        void onResult(int resultCode, String message);
    }

    /**
     * Build login request params with signature.
     */
    public static java.util.Map<String, String> buildLoginParams(Context context,
            String username, String passwd) {
        java.util.Map<String, String> data = new java.util.HashMap<>();
        data.put("uname", username);
        data.put("upasswd", passwd);
        data.put("mark", "1");
        data.put("mac", DeviceInfoHelper.getMacAddress2(context));
        data.put("platform", "0");
        data.put("trunk", "sdk");
        data.put("channel_code", PartnerDataStore.getChannelId2() + "");
        data.put("token", PartnerDataStore.buildSign());

        // The signature covers every entry put so far, so any new parameter must be added before
        // this line to be signed; auth itself is added afterwards and is not part of the signed
        // string.
        String str = SignUtils.buildSignString(data);
        String sign = SignUtil.sign(str);
        data.put("auth", sign);

        return data;
    }

    /**
     * Execute login and report the result via callback.
     * Result codes: 1 = failure, 2 = success, 3 = failure whose message the server marks as "box".
     */
    public static void login2(final Context context, String username, String passwd,
            final LoginCallback callback) {

        // Without a callback there is nowhere to report a result, so the call returns without
        // sending anything.
        if (callback == null) {
            return;
        }
        if (context == null) {
            callback.onResult(1, "context = null");
            return;
        }
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(passwd)) {
            callback.onResult(1, "userName or userPsw = null");
            return;
        }

        java.util.Map<String, String> params = buildLoginParams(context, username, passwd);

        RetrofitUtil.createApi().login(params).enqueue(new Callback<ApiResponse<LoginBean>>() {
            @Override
            public void onFailure(Call<ApiResponse<LoginBean>> call, Throwable t) {
                // Any transport failure, not only a timeout, is reported with the timeout message.
                callback.onResult(1, getStringRes(context, R.string.dl_net_timeOut));
            }

            @Override
            public void onResponse(Call<ApiResponse<LoginBean>> call, Response<ApiResponse<LoginBean>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ApiResponse<LoginBean> responseBody = response.body();
                    if (responseBody.isSuccess()) {
                        LoginBean loginBean = responseBody.getData();
                        if (loginBean != null) {
                            // A success body still counts as a server error when the token or user
                            // name is empty, and nothing is stored in that case.
                            if (TextUtils.isEmpty(loginBean.getToken()) || TextUtils.isEmpty(loginBean.getUname())) {
                                callback.onResult(1, getStringRes(context, R.string.dl_server_err));
                                return;
                            }
                            String userPhone = (String) PreferenceUtil.get(context, "UserPhoneNum", "");
                            String inputName = (String) PreferenceUtil.get(context, "UserInputName", "");
                            // Cached data is cleared only when both previously stored values exist
                            // and the new username matches neither. For example, stored "A" and
                            // "B" with login "C" clears it, login "B" keeps it, and a first login
                            // with nothing stored never clears.
                            if (!TextUtils.isEmpty(userPhone) && !TextUtils.isEmpty(inputName)) {
                                if (!userPhone.equals(username) && !inputName.equals(username)) {
                                    Cache.clear();
                                }
                            }
                            // The typed name and the server's user name are stored separately,
                            // because the next login compares the typed name against both.
                            PreferenceUtil.put(context, "UserInputName", username);
                            PreferenceUtil.put(context, "UserPhoneNum", loginBean.getUname());
                            PreferenceUtil.put(context, "UserToken", loginBean.getToken());
                            PreferenceUtil.put(context, "UserPsw", passwd);
                            UserInfoCache.setUserType(context, "member");
                            UserInfoCache.setPushTag(loginBean.getPush_tag());
                            // Started before the callback fires, with the application context
                            // rather than the one passed in.
                            WebSocketUtil.startConnect(context.getApplicationContext());
                            // Success is reported before the data center setting and the login log
                            // are requested, so the caller cannot wait on either.
                            callback.onResult(2, "");
                            updateAutoSelectIdc(loginBean.getUname());
                            if (!SDKInfo.SDKType.NetBar.equals(SDKInfo.getSDKType())) {
                                // sendLoginLog reads UserPhoneNum back from preferences, which was
                                // just set to the server's user name above.
                                logLoginEvent();
                            }
                        } else {
                            callback.onResult(1, getStringRes(context, R.string.dl_server_err));
                        }
                    } else if ("box".equals(responseBody.getShow())) {
                        callback.onResult(3, responseBody.getMsg());
                    } else {
                        callback.onResult(1, responseBody.getMsg());
                    }
                } else {
                    callback.onResult(1, getStringRes(context, R.string.dl_server_err));
                }
            }
        });
    }

    private static String getStringRes(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    static void logLoginEvent() {
        sendLoginLog();
    }

    private static void sendLoginLog() {
        DoLoginLog log = new DoLoginLog();
        log.doLogLogin((String) PreferenceUtil.get(AppInfo.getContext(),
                "UserPhoneNum", ""), new OnLogListener() {
            @Override
            public void onLogFailed(DLFailLog errorMessage) {
                // ignore
            }

            @Override
            public void onLogSuccess(SimpleResult result) {
                // ignore
            }
        });
    }

    /**
     * Signs only the user name, in the same way as buildLoginParams, and adds auth after signing.
     */
    private static void updateAutoSelectIdc(String uname) {
        Map<String, String> map = new HashMap<>(2);
        map.put("uname", uname);
        String str = SignUtils.buildSignString(map);
        String auth = SignUtil.sign(str);
        map.put("auth", auth);
        // Failures and unsuccessful or empty bodies leave the cached setting unchanged.
        RetrofitUtil.createApi().getAutoSelectIdcMode(map).enqueue(new Callback<ApiResponse<UserSettingData>>() {
            @Override
            public void onFailure(Call<ApiResponse<UserSettingData>> call, Throwable t) {
                // 忽略异常
            }

            @Override
            public void onResponse(Call<ApiResponse<UserSettingData>> call, Response<ApiResponse<UserSettingData>> response) {
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    if (response.body().getData() != null) {
                        // A speed_mode of 1 turns auto-selection off; any other value, 0 included,
                        // turns it on.
                        if (response.body().getData().getSpeed_mode() == 1) {
                            UserInfoCache.setAutoSelectIdc(false);
                        } else {
                            UserInfoCache.setAutoSelectIdc(true);
                        }
                    }
                }
            }
        });
    }
}
