package com.obtaren.easdk.event;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.obtaren.easdk.ConfigManager;
import com.obtaren.easdk.ContextManager;
import com.obtaren.easdk.login.LoginManager;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.util.NetworkCommUtils;
import com.obtaren.easdk.util.PreferencesUtils;
import com.obtaren.easdk.util.ThreadUtils;

/**
 * Tells the EA server how to reach the user: the push token of a vendor ("/push/sdk/push/token"),
 * a change of user id ("/push/sdk/push/alias") and the WeChat ids ("/push/sdk/wechat").
 * The push module calls uploadPush by reflection, so the class keeps a public no-argument
 * constructor.
 */
public class UploadPushManager {
    /**
     * The three endpoint paths are appended to ConfigManager's HTTP address in post().
     */
    public static final String TOKEN_URL = "/push/sdk/push/token";
    public static final String ALIAS_URL = "/push/sdk/push/alias";
    public static final String WECHAT_URL = "/push/sdk/wechat";
    private static final String TAG = "UploadPushManager";

    public UploadPushManager() {
    }

    /**
     * Fields every request shares: the login token and the stored user id ("xwho"). Both are read
     * on each call, so a later login shows up.
     */
    private JSONObject base() {
        Context context = ContextManager.getContext();
        JSONObject body = new JSONObject();
        body.put("token", LoginManager.getToken());
        body.put("userId", PreferencesUtils.getString(context, "xwho", ""));
        return body;
    }

    /** Sends on the SDK's worker thread (the push receivers call in on the main thread). */
    private void post(final String path, final JSONObject body) {
        // httpPostRequest blocks its caller, so any other thread hands the same call to the worker
        // and returns at once.
        if (!ThreadUtils.getInstance().isWorkerThread()) {
            ThreadUtils.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    post(path, body);
                }
            });
            return;
        }
        // One try per call. The reply or failure is only logged and never retried.
        NetworkCommUtils.httpPostRequest(ConfigManager.getsInstance().getHttpUrl() + path, body.toJSONString(),
                new NetworkCommUtils.httpRequestListener() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.i(TAG, "done " + response);
                    }

                    @Override
                    public void onFailure(int responseCode, String errorMsg) {
                        LogUtils.e(TAG, "failed " + responseCode + " " + errorMsg);
                    }
                });
    }

    public void uploadPush(String pushName, String pushToken) {
        // A null or empty token is neither stored nor sent.
        if (pushToken == null || pushToken.isEmpty()) {
            return;
        }
        // Stored before sending, so pushAlias later carries every token seen so far, even if this
        // upload fails.
        ConfigManager.getsInstance().setPushTokenItem(pushName, pushToken);
        JSONObject body = base();
        body.put("pushType", pushName);
        body.put("pushToken", pushToken);
        post(TOKEN_URL, body);
    }

    public void pushAlias(String oldUserId, String newUserId) {
        JSONObject body = base();
        body.put("oldUserId", oldUserId);
        // Put after base(), so it replaces the stored user id with the new one.
        body.put("userId", newUserId);
        body.put("pushTokens", ConfigManager.getsInstance().getPushToken());
        post(ALIAS_URL, body);
    }

    public void uploadWeChatId(String unionId, String appId, String openId) {
        JSONObject body = base();
        body.put("unionId", unionId);
        body.put("appId", appId);
        body.put("openId", openId);
        post(WECHAT_URL, body);
    }
}
