/*
 * Logs the user into the KF5 customer-service SDK by email and saves the returned token and user
 * id through SPUtils. loginByEmail first calls the SDK's login. When the reply carries a nonzero
 * error code, it falls back to loginWithParams, which calls createAndLogin with the same parameter
 * map. Both callbacks parse a successful reply the same way. Each method first lets a Robust patch
 * replace it via PatchProxy.
 */
package com.alrodex.cloudgaming.widget.kf5;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.kf5.sdk.system.utils.JsonUtils;
import com.kf5.sdk.system.utils.SPUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.utils.other.log.LogUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * KF5登陆控制器
 */
public class KF5LoginHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String TAG = "KF5";

    /**
     * 使用有邮箱登陆
     */
    public static void loginByEmail(String email) {
        if (PatchProxy.proxy(new Object[]{email}, null, changeQuickRedirect, true, 3450, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Declared final so the anonymous success callback can capture this map and hand the same
        // instance to the fallback.
        final Map<String, String> params = new ArrayMap<>();
        // The value sent is the given address followed by the string from SPUtils.getEmailSuffix(). The fallback
        // request sends the same value again.
        params.put("email", email + SPUtils.getEmailSuffix());
        com.kf5.sdk.system.init.UserLoginApi.getInstance().login(params, new com.kf5.sdk.system.internet.LoginCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 3453, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // the response carries the user token, so it is not logged
                LogUtil.logVerboseObject(TAG, "客服SDK登录成功");
                try {
                    JSONObject jsonBean = JsonUtils.parseJson(s);
                    int code = JsonUtils.getInt(jsonBean, "error");
                    // Only error 0 counts as an accepted login; any other value, such as 1, goes
                    // to the else branch and triggers the fallback.
                    if (code == 0) {//正常请求
                        JSONObject data = JsonUtils.getJsonObject(jsonBean, "data");
                        JSONObject loginJson = JsonUtils.getJsonObject(data, "user");//获取到user
                        // If data holds no user object, nothing is saved and the previously stored
                        // token and id stay as they were.
                        if (loginJson != null) {
                            // Both fields are read before either is saved. If the user object
                            // lacks userToken or id, the JSONException skips both writes.
                            String userToken = loginJson.getString("userToken");
                            int userId = loginJson.getInt("id");
                            SPUtils.setUserToken(userToken);
                            SPUtils.setUserId(userId);
                        }
                    } else {
                        String message = JsonUtils.getString(jsonBean, "message");
                        if (!TextUtils.isEmpty(message)) {
                            LogUtil.logVerboseObject(TAG, "客服SDK 登录失败：" + message);
                        }
                        // The fallback runs from inside this callback, so it starts only after the
                        // first reply arrives. It runs at most once per loginByEmail call, because
                        // loginWithParams' own callback never retries.
                        KF5LoginHelper.loginWithParams(params);
                    }
                } catch (JSONException e) {
                    // A JSONException from the reads above ends here and is only logged; no
                    // fallback login is attempted for it.
                    LogUtil.logVerbose(TAG, "kf login e = " + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 3454, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A request failure is only logged; unlike a nonzero error code, it does not fall
                // back to createAndLogin.
                LogUtil.logDebug(TAG, "客服SDK 登录失败" + s);
            }
        });
    }

    /**
     * 使用参数登陆
     */
    private static void loginWithParams(Map<String, String> params) {
        // Called only from loginByEmail's success callback after a rejected login, with the map
        // that already holds the suffixed email.
        if (PatchProxy.proxy(new Object[]{params}, null, changeQuickRedirect, true, 3451, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        com.kf5.sdk.system.init.UserLoginApi.getInstance().createAndLogin(params, new com.kf5.sdk.system.internet.LoginCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 3455, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // the response carries the user token, so it is not logged
                LogUtil.logDebug(TAG, "客服SDK 登录成功");
                try {
                    JSONObject jsonBean = JsonUtils.parseJson(s);
                    int code = JsonUtils.getInt(jsonBean, "error");
                    // Same rule as the first login: error 0 with a user object saves the token and
                    // id, both read before either is stored.
                    if (code == 0) {
                        JSONObject data = JsonUtils.getJsonObject(jsonBean, "data");
                        JSONObject loginJson = JsonUtils.getJsonObject(data, "user");
                        if (loginJson != null) {
                            String userToken = loginJson.getString("userToken");
                            int userId = loginJson.getInt("id");
                            SPUtils.setUserToken(userToken);
                            SPUtils.setUserId(userId);
                        }
                    } else if (jsonBean != null) {
                        jsonBean.getString("message");
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 3456, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // This failure ends the login chain; it is only logged.
                LogUtil.logDebug(TAG, "客服SDK登录失败" + s);
            }
        });
    }
}
