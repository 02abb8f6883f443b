/*
 * Holds environment names and fixed base URLs as constants, plus three static getters for the wap,
 * gateway and mobile bases. Each getter returns one fixed constant unless the patch redirect
 * supplies another string first. None of the getters reads the ENV_ names, so the test,
 * pre-release and dev URL constants are reachable only by direct reference.
 */
package com.alrodex.cloudgaming.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * The ENV_TEST and ENV_RELEASE strings match ApiRequest's constants of the same names.
 */
public class UrlConfig {
    /**
     * 开发环境
     */
    public static final String ENV_DEV = "dev";
    /**
     * 预发布环境
     */
    public static final String ENV_PRE_RELEASE = "preRelease";
    /**
     * 测试环境
     */
    public static final String ENV_TEST = "test";
    /**
     * 正式环境
     */
    public static final String ENV_RELEASE = "release";

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String MOBILE_URL = "http://m.cloudplay.example";
    public static final String TEST_WAP_URL = "http://waptest.cloudplay.example";
    public static final String PRE_WAP_URL = "http://wappre.cloudplay.example";
    public static final String WAP_URL = "http://wap.cloudplay.example";
    public static final String PRE_WAP_URL_SECONDARY = "http://wappre.cloudplay.example";
    public static final String TEST_WAP_URL_SECONDARY = "http://waptest.cloudplay.example";
    public static final String DEV_WAP_URL = "http://wapdev.cloudplay.example";
    public static final String GATEWAY_URL = "https://g.cloudplay.example";
    public static final String PRE_GATEWAY_URL = "https://gpre.cloudplay.example";
    public static final String TEST_GATEWAY_URL = "https://gtest.cloudplay.example";
    public static final String SS_WAP_URL = "http://wapss.cloudplay.example";

    /**
     * 获取 wap url
     */
    public static String getWapUrl() {
        // A supported patch redirect returns its own string in place of WAP_URL.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 177, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return WAP_URL;

    }

    /**
     * 获取 网关 url
     */
    public static String getGatewayUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 178, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Fixed to GATEWAY_URL; no getter here returns the PRE_ or TEST_ gateway constants.
        return GATEWAY_URL;
    }

    public static String getMobileUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 179, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Fixed to MOBILE_URL, which has no per-environment variant among these constants.
        return MOBILE_URL;
    }
}
