/*
 * Builds a Retrofit instance for a given base URL, backed by an OkHttp client with 20-second read,
 * write and connect timeouts and an interceptor that buffers each response body. getRetrofit adds
 * Gson-based converters, an RxJava2 call adapter and the client from createClient, which in turn
 * installs the interceptor from createLogInterceptor. When GSLog.mIsDebug is false the client
 * ignores any system proxy. As in the converter factory, each method first yields to the Robust
 * PatchProxy hook.
 */
package com.alrodex.cloudgaming.utils.other.userstate;

import android.os.SystemClock;
import android.text.TextUtils;

import com.lornelia.gamestream.core.utils.GSLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.utils.GsonConverterFactory2;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "RetrofitManger";

    /**
     * service 的基站地址
     */
    private String baseUrl;
    /**
     * Holds the last Retrofit built by getRetrofit and stays null until a call is made with a
     * non-empty baseUrl.
     */
    private Retrofit retrofit;


    private OkHttpClient createClient() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2654, new Class[0], OkHttpClient.class);
        if (proxyResult.isSupported)
            return ((OkHttpClient) proxyResult.result);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(createLogInterceptor());

        // Outside debug mode, Proxy.NO_PROXY makes requests connect directly even if a device
        // proxy is set.
        if (!GSLog.mIsDebug) {
            builder.proxy(Proxy.NO_PROXY);
        }
        return builder.build();
    }

    private static Interceptor createLogInterceptor() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2655, new Class[0], Interceptor.class);
        if (proxyResult.isSupported) {
            return (Interceptor) proxyResult.result;
        }
        return new Interceptor() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Response intercept(Chain chain) throws IOException {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, 2656, new Class[]{Chain.class}, Response.class);
                if (proxyResult.isSupported)
                    return ((Response) proxyResult.result);
                Request request = chain.request();
                // Only form-encoded POST bodies enter this branch; the null checks keep GET
                // requests and bodiless POSTs out, so body() is never dereferenced when null.
                if (request.method().equals("POST") && request.body() != null && request.body().contentType() != null
                        && TextUtils.equals(request.body().contentType().subtype(), "x-www-form-urlencoded")) {
                    Request build = request.newBuilder().build();
                    Buffer buffer = new Buffer();
                    build.body().writeTo(buffer);
                    buffer.readUtf8();
                }
                long startTime = SystemClock.currentThreadTimeMillis();
                // The original request, not the rebuilt copy, is what proceeds down the chain.
                Response response = chain.proceed(request);
                try {
                    MediaType type = response.body().contentType();
                    // bytes() drains the whole body stream and closes it, so the response cannot
                    // be passed on unchanged after this line.
                    byte[] bytes = response.body().bytes();

                    long t = SystemClock.currentThreadTimeMillis() - startTime;
                    if (type != null && (TextUtils.equals(type.subtype(), "json") || TextUtils.equals(type.subtype(), "html"))) {
                        String urlString = request.url().toString();
                        urlString.substring(urlString.lastIndexOf("/") + 1, urlString.contains("?") ? urlString.indexOf("?") : urlString.length());
                        new String(bytes, "UTF-8");
                    }
                    // Rebuilds the response with a fresh body made from the captured bytes and the
                    // same content type, so the Gson converter can still read it.
                    response = response.newBuilder()
                            .body(ResponseBody.create(type, bytes))
                            .build();
                } catch (Exception e) {}
                // If reading the body throws, the empty catch leaves response exactly as proceed
                // returned it.
                return response;
            }
        };
    }

    public RetrofitProvider(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public Retrofit getRetrofit() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2653, new Class[0], Retrofit.class);
        if (proxyResult.isSupported)
            return ((Retrofit) proxyResult.result);
        // With a null or empty baseUrl nothing is built, and the stored retrofit is returned as
        // is, which is null if nothing was ever built.
        if (!TextUtils.isEmpty(baseUrl)) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(baseUrl);
            // Retrofit asks converter factories in the order they were added and uses the first
            // non-null converter, so this factory is consulted before GsonConverterFactory2.
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            builder.addConverterFactory(GsonConverterFactory2.create());
            builder.client(createClient());
            builder.build();
            // Each call creates a new OkHttpClient and Retrofit and overwrites the field; callers
            // that want one shared instance must keep the returned value.
            retrofit = builder.build();
        }
        return retrofit;
    }
}
