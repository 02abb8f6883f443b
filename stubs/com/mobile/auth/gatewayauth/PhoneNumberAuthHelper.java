// Stand-in for the one-key number sign-in SDK. A plain sign-in stand-in: no carrier gateway is
// reachable here, so the environment check says no and a token request fails with the SDK's
// "environment not supported" answer. Only a gateway token handed in through setGatewayToken
// (the tests' way to act as the carrier) lets a request succeed with that token.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.InitResult;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {
    public static final String CODE_SUCCESS = "600000";
    public static final String CODE_ENV_UNSUPPORTED = "600008";

    private static PhoneNumberAuthHelper instance;
    private static String gatewayToken;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TokenResultListener listener;
    private AuthUIConfig uiConfig;
    private AuthRegisterXmlConfig xmlConfig;
    private AuthUIControlClickListener clickListener;
    private String sdkInfo;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    /** The token the carrier gateway would hand out for this phone's number; null removes it. */
    public static synchronized void setGatewayToken(String token) {
        gatewayToken = token;
    }

    public void setLoggerEnable(boolean enable) {
    }

    public void setAuthSDKInfo(String info) {
        this.sdkInfo = info;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.uiConfig = config;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        this.xmlConfig = config;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        this.clickListener = listener;
    }

    public boolean checkEnvAvailable() {
        return currentToken() != null;
    }

    public InitResult checkAuthEnvEnable() {
        return new InitResult(currentToken() != null, "");
    }

    /** Pre-fetches a token (the number check without the auth page). */
    public void getAuthToken(int timeoutMs) {
        deliver();
    }

    /** Opens the auth page; here the page's login button is taken as tapped at once. */
    public void getLoginToken(Context context, int timeoutMs) {
        deliver();
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }

    private static synchronized String currentToken() {
        return gatewayToken;
    }

    private void deliver() {
        final TokenResultListener target = listener;
        if (target == null) {
            return;
        }
        final String token = currentToken();
        handler.post(() -> {
            JSONObject result = new JSONObject();
            try {
                if (token == null) {
                    result.put("code", CODE_ENV_UNSUPPORTED);
                    result.put("msg", "终端环境检测失败");
                    target.onTokenFailed(result.toString());
                } else {
                    result.put("code", CODE_SUCCESS);
                    result.put("token", token);
                    result.put("msg", "获取token成功");
                    target.onTokenSuccess(result.toString());
                }
            } catch (JSONException e) {
                target.onTokenFailed("");
            }
        });
    }
}
