/*
 * Builds a Retrofit service for a base URL that the subclass chooses. The constructor fills a
 * Retrofit.Builder with an RxJava2 call adapter, the GsonConverterFactory2 converter, the
 * subclass's getBaseUrl, and an OkHttp client with 20-second timeouts plus a logging interceptor.
 * Nothing is built until build2 runs; it creates the Retrofit instance and the service for
 * getServiceClass, which createService then hands out. Several methods first consult the static
 * patch redirect and return its result when it reports isSupported.
 */
package com.alrodex.cloudgaming.base;

import android.os.SystemClock;
import android.text.TextUtils;

import com.lornelia.gamestream.core.utils.GSLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.umeng.commonsdk.statistics.common.MLog;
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

/**
 * T is the subclass's own type, so setRetryEnabled and build2 can return it for chained calls.
 */
public abstract class ApiRequest<T extends ApiRequest> {
    private static final String TAG = "BaseRequest";
    protected Retrofit.Builder retrofitBuilder;
    protected Retrofit retrofit;
    protected Object service;
    public static final String ENV_RELEASE = "release";
    public static final String ENV_TEST = "test";
    protected boolean retryEnabled = true;
    /**
     * Patch redirect read by the PatchProxy.proxy calls in this class; when a call reports
     * isSupported, its result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ApiRequest() {
        retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuilder.addConverterFactory(GsonConverterFactory2.create());

        // The client and getBaseUrl are set during superclass construction, before subclass field
        // initializers run, so getBaseUrl must not rely on subclass instance fields.
        OkHttpClient client = createClient();
        retrofitBuilder.client(client);
        retrofitBuilder.baseUrl(getBaseUrl());
    }

    private OkHttpClient createClient() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 173, new Class[0], OkHttpClient.class);
        if (proxy.isSupported) {
            return (OkHttpClient) proxy.result;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .connectTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(createLogInterceptor());
        // Outside debug mode the client ignores any system-configured proxy and connects directly.
        if (!GSLog.mIsDebug) {
            builder.proxy(Proxy.NO_PROXY);
        }
        return builder.build();
    }

    public abstract String getBaseUrl();

    /**
     * Returns this cast to T so the setter can be chained with build2.
     */
    public T setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
        return (T) this;
    }

    private static Interceptor createLogInterceptor() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 174, new Class[0], Interceptor.class);
        if (proxy.isSupported) {
            return (Interceptor) proxy.result;
        }
        return new Interceptor() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request;
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, 175, new Class[]{Interceptor.Chain.class}, Response.class);
                if (proxy.isSupported) {
                    return (Response) proxy.result;
                }
                request = chain.request();
                String params = "";
                // Only form-encoded POST bodies are copied into a buffer for the log.
                if (request.method().equals("POST") && request.body() != null && request.body().contentType() != null
                        && TextUtils.equals(request.body().contentType().subtype(), "x-www-form-urlencoded")) {
                    // For a form POST the buffer receives the encoded pairs, e.g. a=1&b=2, which
                    // become the logged params.
                    Buffer buffer = new Buffer();
                    request.newBuilder().build().body().writeTo(buffer);
                    params = buffer.readUtf8();
                }
                // Logged before the call proceeds; for a GET the params part stays empty.
                MLog.e("method:" + request.method() + " " + request.url().toString() + " " + params);
                SystemClock.currentThreadTimeMillis();
                Response proceed = chain.proceed(request);
                MediaType parse = proceed.body().contentType();
                // Reading bytes() consumes the response body, so the response is rebuilt from
                // those bytes right away and callers can still read it.
                byte[] byteArray = proceed.body().bytes();
                proceed = proceed.newBuilder().body(ResponseBody.create(parse, byteArray)).build();

                try {
                    SystemClock.currentThreadTimeMillis();
                    // A null content type skips this block, and any exception thrown inside it is
                    // ignored, so the rebuilt response is returned either way.
                    if (parse != null && (TextUtils.equals(parse.subtype(), "json") || TextUtils.equals(parse.subtype(), "html"))) {
                        String uri = request.url().toString();
                        uri.substring(uri.lastIndexOf("/") + 1, uri.contains("?") ? uri.indexOf("?") : uri.length());
                        new String(byteArray, "UTF-8");
                        MLog.e(TAG, request.url().toString());
                    }
                } catch (Exception e2) {
                }
                return proceed;
            }
        };
    }

    public T build2() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 172, new Class[0], ApiRequest.class);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        // Each call builds a new Retrofit from the same builder and replaces service, so changes a
        // subclass makes to retrofitBuilder after construction take effect only here.
        retrofit = retrofitBuilder.build();
        service = retrofit.create(getServiceClass());
        return (T) this;
    }

    public abstract Class getServiceClass();

    /**
     * Returns the instance made by build2 through an unchecked cast; it is null before build2
     * runs, and a mismatched type surfaces as a ClassCastException where the result is used.
     */
    public <R> R createService(Class<R> cls) {
        return (R) service;
    }
}
