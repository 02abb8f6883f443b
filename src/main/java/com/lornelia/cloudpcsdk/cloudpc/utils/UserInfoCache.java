/*
 * Keeps the current user's profile values in static fields backed by persistent storage. Most
 * values go through Cache string keys; user type goes through PreferenceUtil. Getters re-read
 * storage only while a field still holds its default or empty value, so a loaded non-default value
 * is served from memory, and setters update both field and storage. getUserVIP returns the
 * SPController value for the NetBar SDK type unless PartnerDataStore.isDlPay2 is true.
 */
package com.lornelia.cloudpcsdk.cloudpc.utils;

import android.content.Context;
import android.text.TextUtils;
import com.lornelia.cloudpcsdk.cloudpc.utils.appkey.PartnerDataStore;

import com.lornelia.base.db.SPController;
import com.lornelia.cloudpcsdk.sunmoonlib.util.SDKInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * <h1>用户信息缓存类 </h1>
 */
public class UserInfoCache implements INoProGuard {
    /**用户类型.会员*/
    public static final String Member = "member";
    /**推送标签*/
    private static String PushTag = null;
    /**用户类型.游客*/
    public static final String Visitor = "visitor";
    private static List<String> MealCodeList = new ArrayList();
    /**用户手机*/
    private static String UserPhone = null;
    /**是否VIP*/
    private static String userVIP = "0";
    /**用户类型*/
    private static String UserType = Visitor;
    /**是否自动选择IP*/
    private static boolean IsAutoSelectIdc = false;

    /**
     * <h2>获取推送Tag</h2>
     *
     * @return tag
     */
    public static String getPushTag() {
        // An empty tag triggers a storage read on every call until a non-empty one is found.
        if (TextUtils.isEmpty(PushTag)) {
            PushTag = Cache.getString("PushTag_Key");
        }
        return PushTag;
    }

    /**
     * <h2>获取用户手机</h2>
     *
     * @return phone
     */
    public static String getUserPhone() {
        if (TextUtils.isEmpty(UserPhone)) {
            UserPhone = Cache.getString("UserPhone_Key");
        }
        return UserPhone;
    }

    /**
     * <h2>获取用户类型</h2>
     *
     * @param context 上下文
     * @return 类型
     */
    public static String getUserType(Context context) {
        // Only a visitor value re-reads storage, so once "member" is loaded or set it stays for
        // the process. A read failure keeps the visitor value.
        if (Visitor.equals(UserType)) {
            String sp = "";
            try {
                sp = (String) PreferenceUtil.get(context, "UserType_Key_SP", Visitor);
            } catch (Exception e) {
            }
            if (sp != null) {
                UserType = sp;
            }
        }
        return UserType;
    }

    /**
     * <h2>获取是否VIP</h2>
     *
     * @return 1会员 0普通用户
     */
    public static String getUserVIP() {
        // While the value is "0" each call re-reads the stored flag; a null stored value keeps
        // "0".
        if ("0".equals(userVIP)) {
            String vip = Cache.getString("UserVIP_Key");
            if (vip != null) {
                userVIP = vip;
            }
        }
        // For NetBar SDKs without isDlPay2, the USER_VIP value in SPController (default "0") is
        // returned, ignoring the field read above.
        if (SDKInfo.SDKType.NetBar.equals(SDKInfo.getSDKType()) && !PartnerDataStore.isDlPay2()) {
            return SPController.getInstance().getString("USER_VIP", "0");
        }
        return userVIP;
    }

    /**
     * <h2>是否开启自动测试网络</h2>
     *
     * @return 是否开启
     */
    public static boolean isAutoSelectIdc() {
        String stored = Cache.getString("IsAutoSelectIdc_Key");
        boolean enabled = false;
        // Any stored value other than empty or "1" means enabled. This matches setAutoSelectIdc,
        // which stores "2" for on and "1" for off, and a missing value means off. The field is
        // refreshed from storage on every call.
        if (!TextUtils.isEmpty(stored) && !"1".equals(stored)) {
            enabled = true;
        }
        IsAutoSelectIdc = enabled;
        return IsAutoSelectIdc;
    }


    /**
     * Read from preferences on each call, defaulting to false when unset.
     */
    public static boolean isIsVip(Context context) {
        return ((Boolean) PreferenceUtil.get(context, "IsVip", Boolean.valueOf(false))).booleanValue();
    }

    /**
     * <h2>设置是否自动测试网络</h2>
     *
     * @param isAutoSelectIdc 是否开启
     */
    public static void setAutoSelectIdc(boolean isAutoSelectIdc) {
        IsAutoSelectIdc = isAutoSelectIdc;
        Cache.putString("IsAutoSelectIdc_Key", isAutoSelectIdc ? "2" : "1");
    }

    /**
     * <h2>设置推送Tag</h2>
     *
     * @param tag tag
     */
    public static void setPushTag(String tag) {
        PushTag = tag;
        Cache.putString("PushTag_Key", tag);
    }

    /**
     * <h2>设置用户手机</h2>
     *
     * @param userPhone 手机
     */
    public static void setUserPhone(String userPhone) {
        // Only an 11-character number is kept; any other value is dropped silently, and the
        // previous phone stays.
        if (!TextUtils.isEmpty(userPhone) && userPhone.length() == 11) {
            UserPhone = userPhone;
            Cache.putString("UserPhone_Key", userPhone);
        }
    }

    /**
     * <h2>设置用户类型</h2>
     *
     * @param context 上下文
     * @param type    类型
     */
    public static void setUserType(Context context, String type) {
        // Any type other than the two constants is ignored, leaving the current type unchanged.
        if (Visitor.equals(type) || Member.equals(type)) {
            UserType = type;
            PreferenceUtil.put(context, "UserType_Key_SP", type);
        }
    }

    /**
     * <h2>设置是否VIP</h2>
     *
     * @param userVIP 1：会员 0：普通用户
     */
    public static void setUserVIP(String userVIP) {
        // Stored as given, with no check that it is "0" or "1".
        UserInfoCache.userVIP = userVIP;
        Cache.putString("UserVIP_Key", userVIP);
    }
}
