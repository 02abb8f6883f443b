package com.kf5.sdk.system.init;

import com.kf5.sdk.system.internet.HttpRequestCallback;
import com.kf5.sdk.system.internet.HttpRequestManager;
import com.kf5.sdk.system.internet.LoginCallback;

import java.util.Map;

/**
 * Signs the user in to the customer-service server: by e-mail ("/api/v2/users/login") or, for a
 * new user, by creating the account from the same fields ("/api/v2/users/create_login").
 */
public final class UserLoginApi {
    private static final UserLoginApi INSTANCE = new UserLoginApi();

    private UserLoginApi() {
    }

    public static UserLoginApi getInstance() {
        return INSTANCE;
    }

    /** Login with an existing e-mail. */
    public void login(Map<String, String> params, LoginCallback callback) {
        HttpRequestManager.post("/api/v2/users/login", params, wrap(callback));
    }

    /** Login that creates the user from params when none exists. */
    public void createAndLogin(Map<String, String> params, LoginCallback callback) {
        HttpRequestManager.post("/api/v2/users/create_login", params, wrap(callback));
    }

    private static HttpRequestCallback wrap(final LoginCallback callback) {
        return new HttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        };
    }
}
