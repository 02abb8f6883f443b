/*
 * Static accessors for SDK settings. The API environment is stored through PreferenceUtil under
 * one key with the app context, while SDK type and version name are fixed values.
 */
package com.lornelia.cloudpcsdk.sunmoonlib.util;

import android.text.TextUtils;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloudpcsdk.cloudpc.utils.PreferenceUtil;

public class SDKInfo {

    /**
     * 保存接口环境
     */
    public static void setApiEnvironment(String env) {
        PreferenceUtil.put(AppInfo.getContext(), "SDK_API_Environment", env);
    }

    /**
     * 获取接口环境
     */
    public static String getApiEnvironment() {
        // Falls back to "release" when nothing is stored; a stored empty string yields "".
        String apiEnv = (String) PreferenceUtil.get(AppInfo.getContext(), "SDK_API_Environment", "release");
        if (apiEnv == null || TextUtils.isEmpty(apiEnv)) {
            return "";
        }
        return apiEnv;
    }

    /**
     * 获取SDK类型
     */
    public static String getSDKType() {
        String sdkType = "NetBar";
        if (TextUtils.isEmpty(sdkType)) {
            return "";
        }
        return sdkType;
    }

    public static String getSDKVerName() {
        // Returns the same fixed value as getSDKType.
        String verName = "NetBar";
        if (TextUtils.isEmpty(verName)) {
            return "";
        }
        return verName;
    }

    /**
     * String constants for known SDK types; JZSF's value is lowercase, unlike the others, which
     * match their field names.
     */
    public static class SDKType {
        public static String NetBar = "NetBar";
        public static String YunWangBa = "YunWangBa";
        public static String Mb = "Mb";
        public static String JZSF = "jzsf";
    }
}
