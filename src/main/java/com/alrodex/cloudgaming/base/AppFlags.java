package com.alrodex.cloudgaming.base;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Global application flags held in static fields, with no synchronisation.
 */
public class AppFlags {
    public static String appVersion = "1.2.4";
    public static boolean tokenValid = true;
    public static boolean sdkReady = false;
    public static boolean showLogin = false;
    public static boolean pendingLogin = false;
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

    public static void setPendingLogin(boolean z) {
        pendingLogin = z;
    }

    public static void setPrivacyAccepted(boolean z) {
        privacyAccepted = z;
    }

    public static void setTokenValid(boolean z) {
        tokenValid = z;
    }

    public static void setDebugLog(boolean z) {
        debugLog = z;
    }

    public static void setLoggedIn(boolean z) {
        loggedIn = z;
    }

    public static void setShowLogin(boolean z) {
        showLogin = z;
    }

    public static void setCloseLoginFlag(boolean z) {
        closeLoginFlag = z;
    }

    public static void setRetryCount(int i) {
        retryCount = i;
    }

    public static void setNetworkAvailable(boolean z) {
        networkAvailable = z;
    }

    public static boolean isPaused() {
        return paused;
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static void setUserToken(String str) {
        userToken = str;
    }

    /**
     * A "splash" source resets showLogin and re-arms closeLoginFlag. showLogin becomes true only
     * when z is true and closeLoginFlag is set. For example, calling ("splash", true) leaves
     * showLogin true.
     */
    public static void updateLoginState(boolean z, String str) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), str}, null, changeQuickRedirect, true, 176, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        loginState = z;
        Log.d("BaseTag", "state is " + z + " from " + str + " tagIsSetIsCloseLogin is " + closeLoginFlag);
        // A null str throws here.
        if (str.equals("splash")) {
            showLogin = false;
            closeLoginFlag = true;
        }
        if (z && closeLoginFlag) {
            showLogin = true;
        }
    }

    public static void setPaused(boolean z) {
        paused = z;
    }
}
