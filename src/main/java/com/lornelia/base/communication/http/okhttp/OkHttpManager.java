/*
 * Builds and holds one shared OkHttpClient through a lazily created singleton. Each init call
 * builds a new client and replaces the one held before. The build sets a 10 MB disk cache in the
 * app cache directory, TLS with the platform's default trust store and hostname check, no
 * automatic retry, 10 s timeouts, a header and a logging interceptor plus an optional caller
 * interceptor, and, outside debug builds, a direct connection with no proxy. getOkHttpClient
 * returns null until init has run.
 */
package com.lornelia.base.communication.http.okhttp;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.lornelia.base.communication.http.okhttp.log.LoggerInterceptor;
import com.lornelia.gamestream.core.utils.GSLog;

import java.io.File;
import java.net.Proxy;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * 网络连接对象管理类
 */

public class OkHttpManager {

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes of disk cache.
     */
    private static final long SIZE_OF_HTTP_CACHE = 10 * 1024 * 1024; // 10 MB

    private static final String TAG = "OkHttpManager";

    /**
     * Defers to the platform's default hostname check; it is installed only when the TLS context
     * below was built.
     */
    static HostnameVerifier hv = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialisation makes that creation thread-safe.
     */
    public static OkHttpManager getInstance() {
        return OkHttpManagerHolder.INSTANCE;
    }

    /**
     * Null until init runs; each init replaces it, so a client fetched earlier keeps its old
     * settings.
     */
    private OkHttpClient mOkHttpClient;

    private void initHttpClient(Context context) {
        initHttpClient(context, null);
    }

    /**
     * Returns null if neither init overload has run yet.
     */
    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }
    public void init(@NonNull Context context) {
        Log.d(TAG, "init OkHttpManager");
        initHttpClient(context);
    }

    private static final class OkHttpManagerHolder {
        private static final OkHttpManager INSTANCE = new OkHttpManager();
    }

    /**
     * If the Cache constructor throws, cache stays null and builder.cache(null) leaves the client
     * without caching.
     */
    private void initHttpClient(Context context, Interceptor interceptor) {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        File baseDir = context.getCacheDir();
        Cache cache = null;

        try {
            cache = new Cache(baseDir, SIZE_OF_HTTP_CACHE);
        } catch (Exception e) {
            Log.e(TAG, "Could not create http cache", e);
        }

        SSLContext sc = null;
        X509TrustManager trustManager = null;
        try {
            // 使用系统默认的证书校验
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default CA certificates.
            trustManagerFactory.init((KeyStore) null);
            trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            sc = SSLContext.getInstance("TLS");
            // The empty KeyManager array means no client certificate is offered.
            sc.init(new KeyManager[0], new TrustManager[]{trustManager}, new SecureRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If any TLS step threw, sc is null and OkHttp's default socket factory and hostname
        // verifier stay in place.
        if (sc != null) {
            builder.sslSocketFactory(sc.getSocketFactory(), trustManager).hostnameVerifier(hv);
        }
        builder.cache(cache);
        // Failed connections are not retried silently, so connect failures reach the caller at
        // once.
        builder.retryOnConnectionFailure(false);
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        // Application interceptors run in the order added: headers first, then logging, then the
        // optional caller interceptor.
        builder.addInterceptor(new com.lornelia.base.communication.http.okhttp.HeaderInterceptor());
        builder.addInterceptor(new LoggerInterceptor(GSLog.mIsDebug));
        if (interceptor != null) {
            builder.addInterceptor(interceptor);
        }

        // Release builds go direct and ignore any system proxy; debug builds keep the default
        // proxy selection.
        if (!GSLog.mIsDebug) {
            builder.proxy(Proxy.NO_PROXY);
        }

        mOkHttpClient = builder.build();
    }

    public void init(@NonNull Context context, Interceptor interceptor) {
        Log.d(TAG, "init OkHttpManager New");
        initHttpClient(context, interceptor);
    }
}
