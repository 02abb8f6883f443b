// Stand-in for the one-key number sign-in SDK. A plain sign-in stand-in: no carrier gateway is
// reachable here, so the environment check says no and a token request fails with the SDK's
// "environment not supported" answer. Only a SIM number handed in through setSimNumber (the
// tests' way to put a SIM in the phone) lets a request succeed: the token handed out then names
// that number ("gw1." + Base64url(number) + "." + random hex), which the backend stand-in reads
// back when the app exchanges the token at /api/oauthLogin.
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
    private static String simNumber;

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

    /** The number of the SIM in this phone, which the carrier gateway vouches for; null removes the SIM. */
    public static synchronized void setSimNumber(String number) {
        simNumber = number;
    }

    /**
     * Ignored in this stub, whereas the SDK turns its own logging on or off.
     */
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
        return simNumber() != null;
    }

    public InitResult checkAuthEnvEnable() {
        return new InitResult(simNumber() != null, "");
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

    /**
     * Does nothing in this stub, unlike the SDK, where it closes the auth page. No page is ever
     * shown here.
     */
    public void quitLoginPage() {
    }

    private static synchronized String simNumber() {
        return simNumber;
    }

    /** A fresh token naming the SIM's number, or null without a SIM. */
    private static String newToken() {
        String number = simNumber();
        if (number == null) {
            return null;
        }
        byte[] nonce = new byte[8];
        new java.security.SecureRandom().nextBytes(nonce);
        StringBuilder hex = new StringBuilder();
        for (byte b : nonce) {
            hex.append(String.format("%02x", b));
        }
        return "gw1." + android.util.Base64.encodeToString(number.getBytes(java.nio.charset.StandardCharsets.UTF_8),
                android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING) + "." + hex;
    }

    private void deliver() {
        final TokenResultListener target = listener;
        if (target == null) {
            return;
        }
        final String token = newToken();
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
