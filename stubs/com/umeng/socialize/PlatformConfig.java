// Stand-in for the Umeng share SDK's platform keys (com.umeng.socialize.PlatformConfig): keeps
// the WeChat and QQ app ids it is given.
package com.umeng.socialize;

public class PlatformConfig {
    private static String weixinId;
    private static String qqZoneId;

    public static void setWeixin(String appId, String appSecret) {
        weixinId = appId;
    }

    public static void setQQZone(String appId, String appKey) {
        qqZoneId = appId;
    }

    public static String getWeixinId() {
        return weixinId;
    }

    public static String getQQZoneId() {
        return qqZoneId;
    }
}
