/*
 * Resolves the app's distribution channel string. It tries the HumeSDK channel first, then a
 * layered lookup: a static in-memory cache, then SharedPreferences, then the manifest's
 * application meta-data. A manifest hit is written to SharedPreferences together with the current
 * version code, and a saved value is read back only while that version code still matches, so an
 * app update forces a fresh manifest read. Each method first asks Robust's PatchProxy whether a
 * loaded patch handles its numeric ID and, if so, returns the patch's result instead of running
 * its body.
 */
package com.alrodex.cloudgaming.utils.MD5;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ChannelUtils {
    /**
     * The same key is used for the manifest meta-data lookup and for the SharedPreferences entry,
     * so the saved copy and the manifest value share one name.
     */
    private static final String CHANNEL_KEY = "UMENG_CHANNEL";
    private static final String VERSION_KEY = "cztchannel_version";

    /**
     * Process-wide cache filled by getChannelOrDefault. A null or empty value counts as unset, so
     * a failed lookup is tried again on the next call.
     */
    private static String cachedChannel;
    /**
     * Robust patch hook read by the PatchProxy.proxy calls in this class; until a patch sets it,
     * the method bodies run as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getChannel(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2011,
                new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String apk = HumeSDK.getChannel(context);
        // This lookup runs even when the HumeSDK value ends up being returned, so the cache and
        // the SharedPreferences copy are still filled on this call.
        String metaChannel = getChannelOrDefault(context, "");

        // A null or empty HumeSDK result falls back to the meta-data lookup, which yields "" when
        // nothing is found.
        return TextUtils.isEmpty(apk) ? metaChannel : apk;
    }

    /**
     * 从AndroidManifest.xml中获取application节点下的meta-data
     */
    private static String readMetaDataChannel(Context context, String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key}, null, changeQuickRedirect, true, 2013,
                new Class[]{Context.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Stays "" when the package manager, the application info or the meta-data bundle is
        // missing, or when the package lookup fails. Bundle.getString returns null for an absent
        // key, and callers treat null and "" alike through TextUtils.isEmpty.
        String channel = "";
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (null != appInfo) {
                    if (appInfo.metaData != null) {
                        channel = appInfo.metaData.getString(key);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * 保存渠道信息
     */
    private static void saveChannel(Context context, String channel) {
        if (PatchProxy.proxy(new Object[]{context, channel}, null, changeQuickRedirect, true, 2014,
                new Class[]{Context.class, String.class}, void.class).isSupported) {
            return;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(CHANNEL_KEY, channel);
        // The version code is stored beside the channel so readSavedChannel can reject the entry
        // after an update. A -1 code from a failed lookup is saved as well, but it is never read
        // back, because readSavedChannel returns "" on -1.
        editor.putInt(VERSION_KEY, getAppVersionCode(context));
        // commit writes synchronously, so this call blocks until the preferences file is written.
        editor.commit();
    }

    /**
     * 如果渠道信息不存在，则返回defaultValue
     *
     * @param context      上下文
     * @param defaultValue 默认值
     * @return 渠道信息
     */
    public static String getChannelOrDefault(Context context, String defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, defaultValue}, null, changeQuickRedirect,
                true, 2012, new Class[]{Context.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // A cached non-empty value skips all package and preference reads for the rest of the
        // process.
        if (!TextUtils.isEmpty(cachedChannel)) {
            return cachedChannel;
        }

        /**
         * 首先从SharedPreferences里读取保存的友盟渠道信息
         * 因为SharedPreferences已经将渠道信息与版本信息进行了关联，
         * 所以不用判断保存的渠道信息的版本是否与当前版本一致。
         */
        cachedChannel = readSavedChannel(context);
        if (!TextUtils.isEmpty(cachedChannel)) {
            return cachedChannel;
        }

        /**
         * 如果SharedPreferences没有保存渠道信息则读取AndroidManifest.xml文件中的
         * 友盟渠道信息。
         */
        cachedChannel = readMetaDataChannel(context, CHANNEL_KEY);
        // Only a non-empty manifest value is persisted. Otherwise cachedChannel is left null or
        // empty, and defaultValue is returned without being cached.
        if (!TextUtils.isEmpty(cachedChannel)) {
            // 保存渠道信息
            saveChannel(context, cachedChannel);
            return cachedChannel;
        }
        return defaultValue;
    }

    /**
     * 读取SharedPreferences中保存的渠道信息
     *
     * @param context 上下文
     * @return 渠道信息
     */
    private static String readSavedChannel(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2015,
                new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Example: saved version 24 and installed version 25 fail the checks below, so the stale
        // channel is ignored. The caller then falls through to the manifest, whose value
        // overwrites the saved entry.
        int currentVersion = getAppVersionCode(context);
        if (currentVersion == -1) {
            return "";
        }
        int savedVersion = sp.getInt(VERSION_KEY, -1);
        if (savedVersion == -1) {
            return "";
        }
        if (currentVersion != savedVersion) {
            return "";
        }

        return sp.getString(CHANNEL_KEY, "");
    }

    /**
     * 获取AndroidManifest.xml中的versionCode
     *
     * @param context 上下文
     * @return versionCode
     */
    private static int getAppVersionCode(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2016,
                new Class[]{Context.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // -1 is the sentinel for an unknown version code; readSavedChannel relies on it to reject
        // saved entries.
        int version = -1;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
