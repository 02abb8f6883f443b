/*
 * Keeps a single wrapper around the phone-number authentication helper, created with the context
 * from the first getInstance call. The constructor builds the token listener first, because
 * getInstance for the helper receives it. That listener's success and failure handlers do nothing.
 * isEnvAvailable returns false when no helper was obtained, and otherwise returns the helper's
 * environment check.
 */
package com.alrodex.cloudgaming.account;

import android.content.Context;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;

/**
 * 一键登录功能
 */

public class OneKeyLoginManager {

    private static OneKeyLoginManager instance = null;
    private PhoneNumberAuthHelper authHelper;
    private Context context;
    private TokenResultListener tokenListener;

    public OneKeyLoginManager(Context context) {
        this.context = context;
        // Must run before the helper is created; otherwise a null listener would be passed.
        initTokenListener();
        authHelper = PhoneNumberAuthHelper.getInstance(context, tokenListener);
    }

    public static OneKeyLoginManager getInstance(Context context) {
        if (instance == null) {
            instance = new OneKeyLoginManager(context);
        }
        return instance;
    }

    private void initTokenListener() {
        tokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {}

            @Override
            public void onTokenFailed(String s) {}
        };
    }

    public boolean isEnvAvailable() {
        return null==authHelper ? false : authHelper.checkEnvAvailable();
    }
}
