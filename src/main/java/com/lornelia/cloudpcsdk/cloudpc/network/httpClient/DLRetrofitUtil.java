/*
 * Builds Retrofit instances whose requests pass through an OkHttp client with 30-second connect,
 * write and read timeouts and one interceptor. The interceptor swaps the User-Agent for a
 * signature of the partner app key and logs the URL and any form-encoded POST body. It then reads
 * the whole response into memory, rebuilds the response around those bytes, and logs JSON or HTML
 * results. Callers pass one of the base-URL constants to builder; the singleton itself holds no
 * per-request state.
 */
package com.lornelia.cloudpcsdk.cloudpc.network.httpClient;

import android.os.SystemClock;
import android.text.TextUtils;

import com.lornelia.cloudpcsdk.cloudpc.bean.PartnerData;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.util.LogUtils;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DLRetrofitUtil {

    /**
     * 接口测试地址
     */
    public static final String API_TEST = "http://api-test.cloudhost.example/";
    /**
     * 接口预上线地址
     */
    public static final String API_PRE = "http://api-pre.cloudhost.example/";
    /**
     * 接口正式上线地址
     */
    public static final String API_RELEASE = "http://api.cloudhost.example/";

    /**
     * 渠道方接口测试地址
     */
    public static final String YUNAPI_TEST = "http://gw-test.cloudhost.example/";
    /**
     * 渠道方接口预上线地址
     */
    public static final String YUNAPI_PRE = "http://gw-pre.cloudhost.example/";
    /**
     * 渠道方正式上线地址
     */
    public static final String YUNAPI_RELEASE = "http://gw.cloudhost.example/";
    /**
     * log服务地址，只有这个一个地址
     */
    public static final String LOGAPI_RELEASE = "http://stat.cloudhost.example:1024/";


    /**
     * 开放平台接口测试地址
     */
    public static final String OPENAPI_TEST = "http://open-test.cloudhost.example/";
    /**
     * 开放平台接口预上线地址
     */
    public static final String OPENAPI_PRE = "http://open-pre.cloudhost.example/";
    /**
     * 开放平台正式上线地址
     */
    public static final String OPENAPI_RELEASE = "http://open.cloudhost.example/";
    private final String pre = "preRelease";
    private final String test = "test";
    private final String release = "release";
    private static DLRetrofitUtil instacen;

    /**
     * Creates the shared instance on first use; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static DLRetrofitUtil getInstance() {
        if (instacen == null) {
            synchronized (DLRetrofitUtil.class) {
                if (instacen == null) {
                    instacen = new DLRetrofitUtil();
                }
            }
        }
        return instacen;
    }

    public DLRetrofitUtil() {

    }

    /**
     * Each call builds a fresh client with its own interceptor, so every Retrofit made by builder
     * gets a separate client.
     */
    private static OkHttpClient getOkHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(logInterceptor())
                .build();
    }

    /**
     * 设置User-Agent并打印请求参数和响应结果的拦截器
     *
     * @return interceptor
     */
    private static Interceptor logInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // addHeader appends rather than replaces, so the old User-Agent is removed first
                // to leave exactly one signed value.
                request = request.newBuilder()
                        .removeHeader("User-Agent")
                        .addHeader("User-Agent", SignUtil.sign(new PartnerData().getAppKey()))
                        .build();
                String parmar = "";
                // Only POST bodies whose content subtype is x-www-form-urlencoded are logged;
                // other requests log the URL with an empty parameter string.
                if (request.method()
                        .equals("POST") && TextUtils.equals(request.body().contentType().subtype(), "x-www-form-urlencoded")) { // 仅仅打印formbody的
                    // The body is written into a separate buffer purely to read its text for the
                    // log; the request sent onward is the one built above.
                    final Request copy = request.newBuilder().build();
                    Buffer buffer = new Buffer();
                    copy.body().writeTo(buffer);
                    parmar = buffer.readUtf8();
                }
                LogUtils.d("TNetworkRequest", "parmar is " + request.url().toString() + " " + parmar);
                long t1 = SystemClock.currentThreadTimeMillis();
                Response response = chain.proceed(request);
                MediaType mediaType = response.body().contentType();
                // Reading bytes consumes the response stream, so the response is rebuilt around
                // the same bytes and media type; without this the caller's converter would find
                // the body already read.
                byte[] bytes = response.body().bytes();
                response = response.newBuilder()
                        .body(ResponseBody.create(mediaType, bytes))
                        .build();
                try {
                    long t2 = SystemClock.currentThreadTimeMillis();
                    if (mediaType != null
                            && (TextUtils.equals(mediaType.subtype(), "json") || TextUtils.equals(mediaType.subtype(), "html"))) {
                        String url = request.url().toString();
                        // The logged name is the text between the last slash and the first
                        // question mark, e.g. ".../user/login?id=1" gives "login"; with no query,
                        // end is the URL length.
                        int start = url.lastIndexOf("/");
                        int end = url.contains("?") ? url.indexOf("?") : url.length();
                        url = url.substring(start + 1, end);
                        // Decodes the already-read bytes as UTF-8 for logging only; the returned
                        // response still carries the original bytes.
                        String result = new String(bytes, "UTF-8");
                        LogUtils.i("TNetworkRequest", "result is " + url + " " + response.code() + result);
                    }
                } catch (Exception e) {

                }
                return response;
            }
        };
    }

    /**
     * Retrofit requires the base URL to end with a slash, which every constant above does;
     * converted bodies use a default Gson instance.
     */
    public Retrofit builder(String baseUrl) {
        return new Retrofit.Builder()
                .client(getOkHttpClient())
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .create()))
                .build();
    }
}
