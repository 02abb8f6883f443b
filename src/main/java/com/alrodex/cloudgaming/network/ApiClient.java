/*
 * Builds Retrofit instances for one base URL, pairing a custom JSON converter, an RxJava 2 call
 * adapter and a Gson converter with an OkHttp client whose interceptor logs each request and
 * buffers each response body. getRetrofit gets its client from createOkHttpClient, which attaches
 * the interceptor made by createLoggingInterceptor. Most methods first let the Robust PatchProxy
 * return a patched result instead of running their own body.
 */
package com.alrodex.cloudgaming.network;

import android.os.SystemClock;
import android.text.TextUtils;

import com.lornelia.gamestream.core.utils.GSLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.umeng.commonsdk.statistics.common.MLog;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private Retrofit retrofit;
    private String baseUrl;
    private static final String TAG = "RetrofitManger";
    public static ChangeQuickRedirect changeQuickRedirect; // Robust 热修复重定向

    public ApiClient(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public Retrofit getRetrofit() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 332, new Class[0], Retrofit.class);
        if (proxy.isSupported) return (Retrofit) proxy.result;
        // TextUtils.isEmpty treats null and empty alike, so a missing base URL yields null here
        // and callers must check for it.
        if (TextUtils.isEmpty(this.baseUrl)) {
            return null;
        }
        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit rejects a base URL that has path segments but no trailing slash: a base ending
        // in /api fails, while one ending in /api/ works.
        builder.baseUrl(this.baseUrl);
        // Retrofit consults converter factories in the order they were added, so
        // JsonConverterFactory, which answers for any type, is asked first.
        builder.addConverterFactory(JsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());
        // Every getRetrofit call builds a new OkHttpClient and overwrites the retrofit field.
        builder.client(createOkHttpClient());
        builder.build();
        this.retrofit = builder.build();
        return this.retrofit != null ? this.retrofit : null;
    }

    private OkHttpClient createOkHttpClient() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 333, new Class[0], OkHttpClient.class);
        if (proxy.isSupported) return (OkHttpClient) proxy.result;
        // Each timeout is 20 seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().readTimeout((long) 20, TimeUnit.SECONDS).writeTimeout((long) 20, TimeUnit.SECONDS).connectTimeout((long) 20, TimeUnit.SECONDS).addInterceptor(createLoggingInterceptor());
        // Outside debug mode the client ignores any configured proxy and connects directly.
        if (!GSLog.mIsDebug) builder.proxy(Proxy.NO_PROXY);
        return builder.build();
    }

    private static Interceptor createLoggingInterceptor() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 334, new Class[0], Interceptor.class);
        return proxy.isSupported ? (Interceptor) proxy.result : new Interceptor() {
            public static ChangeQuickRedirect changeQuickRedirect; // Robust 热修复重定向

            @Override
            public Response intercept(Chain chain) throws IOException {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, 335, new Class[]{Chain.class}, Response.class);
                if (proxy.isSupported) return (Response) proxy.result;
                Request request = chain.request();
                // 表单内容可能包含密码、验证码，只记录请求方法和地址
                MLog.e("method:" + request.method() + " " + request.url().toString());

                // The timing readings are the calling thread's CPU time from
                // currentThreadTimeMillis, not wall-clock time.
                long start = SystemClock.currentThreadTimeMillis();
                Response response = chain.proceed(request);
                MediaType mediaType = response.body().contentType();
                // bytes() consumes the body and loads it fully into memory, so the response is
                // rebuilt from the saved bytes before anything else, and downstream converters can
                // still read it. This also happens when the media type is null.
                byte[] bodyBytes = response.body().bytes();
                response = response.newBuilder().body(ResponseBody.create(mediaType, bodyBytes)).build();

                try {
                    long end = SystemClock.currentThreadTimeMillis();

                    // A null media type, or a subtype other than json or html, logs nothing
                    // further.
                    if (mediaType != null) {
                        if (TextUtils.equals(mediaType.subtype(), "json") || TextUtils.equals(mediaType.subtype(), "html")) {
                            String log = request.url().toString();
                            // Keeps the text between the last slash and the first question mark,
                            // so a URL ending in /api/v2/getGameInfo?id=3 gives getGameInfo. If a
                            // slash appears only inside the query, the start index passes the end
                            // and substring throws, and the catch below absorbs it.
                            log = log.substring(log.lastIndexOf("/") + 1, log.contains("?") ? log.indexOf("?") : log.length());
                            String result = new String(bodyBytes, "UTF-8");
                            MLog.e(TAG, request.url().toString());
                        }
                    }
                } catch (Exception e2) {
                }
                return response;
            }
        };
    }

    /** The app's request client for a screen: the welfare page signs in and reads its tasks through it. */
    public static MainRequest create(android.content.Context context) {
        return ServiceFactory.create(context);
    }
}
