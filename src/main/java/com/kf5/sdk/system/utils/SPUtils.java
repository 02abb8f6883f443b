package com.kf5.sdk.system.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The SDK's stored settings (preferences file "kf5_sdk"): the customer-service server address
 * ("help_address"), the signed-in user's token and id, and the suffix that turns an account name
 * into a login e-mail address.
 */
public final class SPUtils {
    public static final String PREFS = "kf5_sdk";
    public static final String KEY_HELP_ADDRESS = "help_address";
    public static final String KEY_EMAIL_SUFFIX = "email_suffix";
    public static final String KEY_CHAT_ADDRESS = "chat_address";
    public static final String KEY_MESSAGE_FIRST = "chat_message_first";
    private static final String KEY_USER_TOKEN = "user_token";
    private static final String KEY_USER_ID = "user_id";

    private static Context context;

    private SPUtils() {
    }

    /** Keeps the application context; called once by the SDK's init. */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    private static SharedPreferences prefs() {
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String getString(String key, String def) {
        SharedPreferences p = prefs();
        return p == null ? def : p.getString(key, def);
    }

    private static void putString(String key, String value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putString(key, value).apply();
        }
    }

    /** The customer-service server address, without a trailing "/". */
    public static String getHelpAddress() {
        String address = getString(KEY_HELP_ADDRESS, "");
        while (address.endsWith("/")) {
            address = address.substring(0, address.length() - 1);
        }
        return address;
    }

    /** The chat (socket.io) server address. */
    public static String getChatAddress() {
        return getString(KEY_CHAT_ADDRESS, "");
    }

    /** Whether the visitor writes first and queues after (else queues first). */
    public static boolean isMessageFirst() {
        SharedPreferences p = prefs();
        return p != null && p.getBoolean(KEY_MESSAGE_FIRST, false);
    }

    /** The suffix added to an account name to make its login e-mail: the stored one, else "@" and the server's host. */
    public static String getEmailSuffix() {
        String suffix = getString(KEY_EMAIL_SUFFIX, "");
        if (!TextUtils.isEmpty(suffix)) {
            return suffix;
        }
        String host = Uri.parse(getHelpAddress()).getHost();
        return TextUtils.isEmpty(host) ? "" : "@" + host;
    }

    /** Stores the signed-in user's token. */
    public static void setUserToken(String userToken) {
        putString(KEY_USER_TOKEN, userToken);
    }

    /** Stores the signed-in user's id. */
    public static void setUserId(int userId) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putInt(KEY_USER_ID, userId).apply();
        }
    }

    public static String getUserToken() {
        return getString(KEY_USER_TOKEN, "");
    }

    public static int getUserId() {
        SharedPreferences p = prefs();
        return p == null ? 0 : p.getInt(KEY_USER_ID, 0);
    }
}
