package com.lornelia.magicmirror;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Configuration of the analytics SDK (a plain stand-in: it keeps the identity, the settings and
 * the logged-in user in its own preferences and uploads nothing).
 */
public class MagicMirrorConfig {
    private static final String FILE = "magic_mirror_config";
    /**
     * Kept only in memory and never read back from the preferences, so getParams returns null
     * until init runs in this process.
     */
    private static MagicMirrorParams sParams;

    private static SharedPreferences sp(Context context) {
        // Always the application context's file, so any Context reaches the same preferences and
        // no activity is held.
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void init(Context context, MagicMirrorParams params) {
        sParams = params;
        // params must be non-null. apply() writes in the background, but reads in this process see
        // the values at once.
        sp(context).edit()
                .putString("app_key", params.getAppKey())
                .putString("channel_id", params.getChannelId())
                .putString("partner_id", params.getPartnerId())
                .putString("oaid", params.getOaid())
                .apply();
    }

    public static MagicMirrorParams getParams() {
        return sParams;
    }

    public static void setServerUrl(Context context, String url) {
        sp(context).edit().putString("server_url", url).apply();
    }

    public static void setCacheLimit(Context context, long limit) {
        sp(context).edit().putLong("cache_limit", limit).apply();
    }

    public static void setUploadInterval(Context context, long seconds) {
        sp(context).edit().putLong("upload_interval", seconds).apply();
    }

    public static void setTimeout(Context context, long seconds) {
        sp(context).edit().putLong("timeout", seconds).apply();
    }

    public static void setMode(Context context, int mode) {
        sp(context).edit().putInt("mode", mode).apply();
    }

    public static void saveLoginInfo(Context context, String partnerUserName, String uname, String vip, int loginType) {
        sp(context).edit()
                .putString("partner_user_name", partnerUserName)
                .putString("uname", uname)
                .putString("vip", vip)
                .putInt("login_type", loginType)
                .apply();
    }
}
