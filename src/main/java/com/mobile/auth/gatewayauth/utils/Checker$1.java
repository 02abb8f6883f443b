/*
 * A listener task that keeps a TokenResultListener and two strings for its native a() method,
 * whose library loads when the class initializes.
 */
package com.mobile.auth.gatewayauth.utils;

import com.mobile.auth.gatewayauth.TokenResultListener;

public final class Checker$1 extends CallbackRunner.ListenerTask{
    final TokenResultListener val$a;
    final String val$b;
    final String val$c;

    static {
        // Runs once at class initialization, before any native a() call can occur.
        System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
    }

    Checker$1(TokenResultListener tokenResultListener, TokenResultListener tokenResultListener2, String string, String string2) {
        // The first listener goes to the parent task; the second is kept in val$a.
        super(tokenResultListener);
        this.val$a = tokenResultListener2;
        this.val$b = string;
        this.val$c = string2;
    }

    // Implemented in the native library loaded above.
    @Override
    protected native void a();
}
