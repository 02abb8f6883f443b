/*
 * Keeps process-wide login, token, pause, network and debug state in mutable static fields that
 * callers read and write directly or through static accessors. Only updateLoginState has logic: it
 * records loginState and derives showLogin from the state, the source and closeLoginFlag. Each
 * field keeps the value assigned below until some caller changes it.
 */
package com.alrodex.cloudgaming.base;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppFlags {
    public static String appVersion = "1.2.4";
    public static boolean tokenValid = true;
    public static boolean sdkReady = false;
    public static boolean showLogin = false;
    public static boolean pendingLogin = false;
    /**
     * Starts empty; getUserToken returns whatever setUserToken last stored, null included.
     */
    public static String userToken = "";
    public static boolean inGame = false;
    public static boolean paused = false;
    public static boolean networkAvailable = false;
    public static int errorCode = 0;
    public static boolean debugLog = false;
    public static boolean loginState = false;
    public static boolean closeLoginFlag = true;
    public static boolean loggedIn = false;
    public static boolean serverReady = false;
    public static boolean privacyAccepted = false;
    public static int retryCount = 0;
    public static int requestCode = 0;
    public static int resultCode = 0;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getUserToken() {
        return userToken;
    }

    public static void setPendingLogin(boolean pending) {
        pendingLogin = pending;
    }

    public static void setPrivacyAccepted(boolean accepted) {
        privacyAccepted = accepted;
    }

    public static void setTokenValid(boolean valid) {
        tokenValid = valid;
    }

    public static void setDebugLog(boolean enabled) {
        debugLog = enabled;
    }

    public static void setLoggedIn(boolean signedIn) {
        loggedIn = signedIn;
    }

    public static void setShowLogin(boolean show) {
        showLogin = show;
    }

    /**
     * Setting this false stops later non-splash updates from raising showLogin until a splash
     * update sets it true again.
     */
    public static void setCloseLoginFlag(boolean flag) {
        closeLoginFlag = flag;
    }

    public static void setRetryCount(int count) {
        retryCount = count;
    }

    public static void setNetworkAvailable(boolean available) {
        networkAvailable = available;
    }

    public static boolean isPaused() {
        return paused;
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static void setUserToken(String token) {
        userToken = token;
    }

    /**
     * A "splash" source resets showLogin and re-arms closeLoginFlag. showLogin becomes true only
     * when state is true and closeLoginFlag is set. For example, calling (true, "splash") leaves
     * showLogin true.
     */
    public static void updateLoginState(boolean state, String source) {
        // The boolean reaches the patch redirect as a Byte of 1 or 0; a supported redirect skips
        // the whole update.
        if (PatchProxy.proxy(new Object[]{new Byte(state ? (byte) 1 : (byte) 0), source}, null, changeQuickRedirect, true, 176, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // loginState is stored for every source, before the splash check.
        loginState = state;
        Log.d("BaseTag", "state is " + state + " from " + source + " tagIsSetIsCloseLogin is " + closeLoginFlag);
        // A null source throws here.
        if (source.equals("splash")) {
            showLogin = false;
            closeLoginFlag = true;
        }
        // Outside a splash source showLogin is only raised here, never cleared: with
        // closeLoginFlag false, (true, "home") leaves showLogin as it was, and a false state never
        // changes it.
        if (state && closeLoginFlag) {
            showLogin = true;
        }
    }

    public static void setPaused(boolean pause) {
        paused = pause;
    }
}
