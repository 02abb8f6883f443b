/*
 * Picks base URLs for the SDK's hosts from the environment name in mApiEnvironment. getApiUrl(),
 * getOpenApiUrl() and getYunBaseUrl() each return the release, pre-release or test address of
 * their host. getApiUrl(boolean) instead serves the netbar host, which a saved "request_url"
 * preference can override.
 */
package com.lornelia.cloudpcsdk.cloudpc.network;

import android.content.Context;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloudpcsdk.cloudpc.utils.PreferenceUtil;

/**
 * 环境配置类
 */

public class SdkApiEnvironmentConfig {
    /**
     * Mutable within the package and read by every getter on each call; a null value would make
     * the equals calls throw.
     */
    static String mApiEnvironment = API.Release;//设置当前使用的地址 API.Release为线上地址

    public static final String HostNetBarRelease = "http://wap.netbar.example/";
    public static final String HostNetBarTest = "http://waptest.netbar.example/";

    /**
     * These are the only names the getters recognise.
     */
    public static class API {
        /**
         * 正式环境
         */
        public static final String Release = "release";
        /**
         * 预发布环境
         */
        public static final String Pre = "preRelease";

        public static final String Test = "test";
    }

    //正式环境api
    static String releaseApi_Url="http://api.service.example/";
    static String releaseOpenApi_Url="http://open.service.example/";
    static String releaseYunApi_Url="http://gw.service.example/";


    //预发布环境
    static String preReleaseApi_Url="http://api.pre.service.example/";
    static String preReleaseOpenApi_Url="http://open.pre.service.example/";
    static String preReleaseYunApi_Url="http://gw.pre.service.example/";


    //测试环境api
    static String testApi_Url="http://api.test.service.example/";
    static String testOpenApi_Url="http://open.test.service.example/";
    static String testYunApi_Url="http://gw.test.service.example/";


    public static String getApiUrl() {
        // Starting from the release address sends any unrecognised name to release: "preRelease"
        // returns preReleaseApi_Url, while "staging" returns releaseApi_Url.
        String baseUrl = releaseApi_Url;
        if (mApiEnvironment.equals(API.Release)) {
            baseUrl = releaseApi_Url;
        } else if(mApiEnvironment.equals(API.Pre)){
            baseUrl = preReleaseApi_Url;
        }else if(mApiEnvironment.equals(API.Test))
        {
            baseUrl = testApi_Url;
        }
        return baseUrl;
    }
    public static String getApiUrl(boolean updateApi) {
        // In Release and Test the stored "request_url" wins over that environment's netbar
        // default; any other name, Pre included, returns HostNetBarRelease without reading
        // preferences.
        return mApiEnvironment.equals(API.Release) ? (String) PreferenceUtil.get(AppInfo.getContext(), "request_url", HostNetBarRelease) : (mApiEnvironment.equals(API.Test) ? (String) PreferenceUtil.get(AppInfo.getContext(), "request_url", HostNetBarTest) : HostNetBarRelease);
    }

    public static String getOpenApiUrl() {
        String baseUrl = releaseOpenApi_Url;
        if (mApiEnvironment.equals(API.Release)) {
            baseUrl = releaseOpenApi_Url;
        } else if(mApiEnvironment.equals(API.Pre)){
            baseUrl = preReleaseOpenApi_Url;
        }else if(mApiEnvironment.equals(API.Test))
        {
            baseUrl = testOpenApi_Url;
        }
        return baseUrl;
    }
    public static String getYunBaseUrl() {
        // Same fallback as getApiUrl(): an unknown name gets releaseYunApi_Url.
        String baseUrl = releaseYunApi_Url;
        if (mApiEnvironment.equals(API.Release)) {
            baseUrl = releaseYunApi_Url;
        } else if(mApiEnvironment.equals(API.Pre)){
            baseUrl = preReleaseYunApi_Url;
        }else if(mApiEnvironment.equals(API.Test))
        {
            baseUrl = testYunApi_Url;
        }
        return baseUrl;
    }
}
