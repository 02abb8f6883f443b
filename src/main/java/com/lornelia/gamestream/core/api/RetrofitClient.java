/*
 * Hands out Retrofit service proxies for five server roles, each with its own base URL. Each
 * create method lazily builds and caches one Retrofit for its role; if that role's builder is
 * missing, the no-argument init fills all five builders from stored settings. All roles share the
 * OkHttpClient from OkHttpManager and a Gson converter from GsonHelper.
 */
package com.lornelia.gamestream.core.api;

import android.text.TextUtils;

import com.lornelia.base.communication.http.okhttp.OkHttpManager;
import com.lornelia.base.db.SPController;
import com.lornelia.base.util.GsonHelper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    /**
     * Cached after the first build, and init never clears these, so once a role's Retrofit exists,
     * a later init(...) call no longer changes that role's base URL.
     */
    private static Retrofit retrofit;
    private static Retrofit retrofitYun;
    private static Retrofit retrofitGW;
    private static Retrofit.Builder mBuilder;
    private static Retrofit.Builder mBuilderYun;
    private static Retrofit.Builder mBuilderGW;

    private static Retrofit retrofitPostDelayTime;
    private static Retrofit.Builder mPostDelayTimeBuilder;

    private static Retrofit retrofitGateWay;
    private static Retrofit.Builder mBuilderGateWay;

    /**
     * Example: with no stored stream_api_url and debug mode on, the first call builds against
     * BaseApi's debug API host, and later calls reuse that instance.
     */
    public static <S> S createService(final Class<S> serviceClass) {
        if (mBuilder == null) init();
        if (retrofit == null) {
            retrofit = mBuilder.client(OkHttpManager.getInstance().getOkHttpClient()).build();
        }
        return retrofit.create(serviceClass);
    }

    public static <S> S createServiceYun(final Class<S> serviceClass) {
        if (mBuilderYun == null) init();
        if (retrofitYun == null) {
            retrofitYun = mBuilderYun.client(OkHttpManager.getInstance().getOkHttpClient()).build();
        }
        return retrofitYun.create(serviceClass);
    }

    public static <S> S createServiceGW(final Class<S> serviceClass) {
        if (mBuilderGW == null) init();
        if (retrofitGW == null) {
            retrofitGW = mBuilderGW.client(OkHttpManager.getInstance().getOkHttpClient()).build();
        }
        return retrofitGW.create(serviceClass);
    }

    public static <S> S createPostDelayTimeService(final Class<S> serviceClass) {
        if (mPostDelayTimeBuilder == null) init();
        if (retrofitPostDelayTime == null) {
            retrofitPostDelayTime = mPostDelayTimeBuilder.client(OkHttpManager.getInstance().getOkHttpClient()).build();
        }
        return retrofitPostDelayTime.create(serviceClass);
    }

    public static <S> S createGateWay(final Class<S> serviceClass) {
        if (mBuilderGateWay == null) init();
        if (retrofitGateWay == null) {
            retrofitGateWay = mBuilderGateWay.client(OkHttpManager.getInstance().getOkHttpClient()).build();
        }
        return retrofitGateWay.create(serviceClass);
    }

    /**
     * Public so hosts can be set before any service is created. A null or empty argument keeps the
     * matching BaseApi host, and a non-empty value goes to Retrofit's baseUrl, which throws on a
     * malformed URL or on a base path not ending in '/'.
     */
    public static void init(String BASE_URL, String postDelayTimeUrl, String yunUrl, String gwUrl, String gatewayUrl) {
        // Each builder gets its own Gson converter factory over GsonHelper's Gson, so all five
        // roles parse responses the same way.
        mBuilder = new Retrofit.Builder()
                .baseUrl(TextUtils.isEmpty(BASE_URL) ? BaseApi.BASE_ADDRESS : BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(GsonHelper.getGson()));//添加Gson转换器;

        mPostDelayTimeBuilder = new Retrofit.Builder()
                .baseUrl(TextUtils.isEmpty(postDelayTimeUrl) ? BaseApi.BASE_POST_DELAY_TIME_ADDRESS : postDelayTimeUrl)
                .addConverterFactory(GsonConverterFactory.create(GsonHelper.getGson()));//添加Gson转换器

        mBuilderYun = new Retrofit.Builder()
                .baseUrl(TextUtils.isEmpty(yunUrl) ? BaseApi.BASE_ADDRESS_YUN : yunUrl)
                .addConverterFactory(GsonConverterFactory.create(GsonHelper.getGson()));//添加Gson转换器;

        mBuilderGW = new Retrofit.Builder()
                .baseUrl(TextUtils.isEmpty(gwUrl) ? BaseApi.BASE_GW_ADDRESS : gwUrl)
                .addConverterFactory(GsonConverterFactory.create(GsonHelper.getGson()));//添加Gson转换器;

        mBuilderGateWay = new Retrofit.Builder()
                .baseUrl(TextUtils.isEmpty(gatewayUrl) ? BaseApi.BASE_GATEWAY_ADDRESS : gatewayUrl)
                .addConverterFactory(GsonConverterFactory.create(GsonHelper.getGson()));//添加Gson转换器;
    }

    private static void init() {
        // The hosts may be set by stored settings; empty ones keep BaseApi's hosts.
        SPController sp = SPController.getInstance();
        // Argument order maps keys to roles: stream_api_url to the main API, stream_stat_url to
        // statistics, then the web, GW and gateway hosts.
        init(sp.getString("stream_api_url", ""), sp.getString("stream_stat_url", ""), sp.getString("stream_yun_url", ""),
                sp.getString("stream_gw_url", ""), sp.getString("stream_gateway_url", ""));
    }
}
