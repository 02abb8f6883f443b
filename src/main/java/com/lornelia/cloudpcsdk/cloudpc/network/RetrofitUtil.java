/*
 * Holds lazily created, process-wide Retrofit services for each API family, plus helpers that pack
 * files into multipart bodies. Each create method builds its service on first use with a new
 * OkHttp client carrying the signing and logging interceptor. It caches that service in a static
 * field and returns the cached one afterwards. The main Api can be rebuilt at once through
 * createApi(boolean), or dropped with setApiNull so the next createApi picks up the URL
 * SdkApiEnvironmentConfig returns then. logDelay stands apart: it builds a throwaway log service
 * and sends one report synchronously.
 */
package com.lornelia.cloudpcsdk.cloudpc.network;

import android.os.SystemClock;
import android.text.TextUtils;

import com.lornelia.cloudpcsdk.cloudpc.bean.PartnerData;
import com.lornelia.cloudpcsdk.cloudpc.network.api.Api;
import com.lornelia.cloudpcsdk.cloudpc.network.api.LogApi;
import com.lornelia.cloudpcsdk.cloudpc.network.api.OpenApi;
import com.lornelia.cloudpcsdk.cloudpc.network.api.YunApi;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtils;
import com.lornelia.cloudpcsdk.sunmoonlib.util.LogUtil;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtil {

    /**
     * Static caches, one per service, where null means not built yet; mLogApi and mNetBarLogApi
     * share the LogApi interface but point at different hosts.
     */
    private static Api mApi;
    private static OpenApi mSdkApi;
    private static YunApi mYunApi;
    private static LogApi mLogApi;
    private static LogApi mNetBarLogApi;

    public static Api createApi() {
        // The base URL is read only when mApi is null, so a later change in
        // SdkApiEnvironmentConfig has no effect until setApiNull or createApi(boolean) runs.
        if (mApi == null) {
            mApi = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                    .client(getOkHttpClient())
                    .baseUrl(SdkApiEnvironmentConfig.getApiUrl()).build()
                    .create(Api.class);
        }
        return mApi;
    }

    /**
     * Always rebuilds and replaces the cached mApi, passing updateApiNow through to getApiUrl, so
     * later createApi() calls return this new instance.
     */
    public static Api createApi(boolean updateApiNow) {
            mApi = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                    .client(getOkHttpClient())
                    .baseUrl(SdkApiEnvironmentConfig.getApiUrl(updateApiNow)).build()
                    .create(Api.class);
        return mApi;
    }

    public static LogApi createLogApi() {
        if (mLogApi == null) {
            mLogApi = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                    .client(getOkHttpClient())
                    .baseUrl("http://stat.service.example:1024/").build()
                    .create(LogApi.class);
        }
        return mLogApi;
    }

    /**
     * Same interface as createLogApi but built on the host from getLogApiUrl and cached in its own
     * field.
     */
    public static LogApi createNetBarLogApi() {
        if (mNetBarLogApi == null) {
            mNetBarLogApi = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                    .client(getOkHttpClient())
                    .baseUrl(getLogApiUrl()).build()
                    .create(LogApi.class);
        }
        return mNetBarLogApi;
    }

    public static OpenApi createOpenApi() {
        if (mSdkApi == null) {
            mSdkApi = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                    .client(getOkHttpClient())
                    .baseUrl(SdkApiEnvironmentConfig.getOpenApiUrl()).build()
                    .create(OpenApi.class);
        }
        return mSdkApi;
    }

    public static YunApi createYunApi() {
        if (mYunApi == null) {
            mYunApi = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                    .client(getOkHttpClient())
                    .baseUrl(SdkApiEnvironmentConfig.getYunBaseUrl()).build()
                    .create(YunApi.class);
        }
        return mYunApi;
    }

    public static MultipartBody fileParam(File file) {
        return new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
    }

    /**
     * Parts are named file0, file1 and so on by position; an empty list leaves no parts, and
     * OkHttp's build throws an IllegalStateException.
     */
    public static MultipartBody fileParam(List<File> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            builder.addFormDataPart("file" + i, file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        }

        return builder.build();
    }

    /**
     * Paths become Files in list order, so part numbers follow pathList.
     */
    public static MultipartBody fileParam2(List<String> pathList) {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < pathList.size(); i++) {
            File file = new File(pathList.get(i));
            files.add(file);
        }
        return fileParam(files);
    }

    private static String getLogApiUrl() {
        return "http://stat.netbar.example/";
    }

    /**
     * 获取OkHttp对象
     */
    private static OkHttpClient getOkHttpClient() {
        // Each call yields a separate client with 30-second connect, write and read timeouts, so
        // the cached services share no connection pool.
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(logInterceptor())
                .build();
    }

    /**
     * Builds a new LogApi on every call and runs it with execute, which blocks the calling thread
     * until the reply arrives, so it must not run on the Android main thread. The last two
     * arguments are fixed, the response is not inspected, and any failure is dropped.
     */
    public static void logDelay(String tag, String infos, String tunelType) {
        LogApi logApi = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .client(getOkHttpClient())
                .baseUrl("http://stat.service.example:1024/").build()
                .create(LogApi.class);
        try {
            logApi.log(tag, infos, tunelType, "app", "connect").execute();
        } catch (Exception e) {
        }
    }

    /**
     * 网络请求拦截
     */
    private static Interceptor logInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                String appKey = new PartnerData().getAppKey();
                // The app key signature replaces the User-Agent header on every request.
                String sign = SignUtil.sign(appKey);
                Request currentRequest = chain.request();
                currentRequest = currentRequest.newBuilder()
                        .removeHeader("User-Agent").addHeader("User-Agent", sign)
                        .build();
                String parmar = "";
                // Form-encoded POST bodies are written into a buffer and read as UTF-8 only for
                // the log line.
                if (currentRequest.method().equals("POST") && TextUtils.equals(currentRequest.body().contentType().subtype(), "x-www-form-urlencoded")) {
                    final Request copy = currentRequest.newBuilder()
                            .build();
                    final Buffer buffer = new Buffer();
                    copy.body().writeTo(buffer);
                    parmar = buffer.readUtf8();
                }

                LogUtil.log("TNetworkRequest", "parmar is " + currentRequest.url().toString() + " " + parmar);
                long startTime = SystemClock.currentThreadTimeMillis();
                // The body is buffered into a byte array and replaced with an equal copy because a
                // response body can be consumed only once; without this, reading it for the log
                // would leave nothing for the Gson converter.
                Response response = chain.proceed(currentRequest);
                MediaType contentType = response.body().contentType();
                byte[] buffer = response.body().bytes();
                response = response.newBuilder()
                        .body(ResponseBody.create(contentType, buffer))
                        .build();
                try {
                    long endTime = SystemClock.currentThreadTimeMillis();
                    // Uses the full URL, so the name ends at "?", for example .../user/login?id=5
                    // gives login. The call name and status code go into the first LogUtil
                    // argument and the body text into the second. Errors here are ignored and the
                    // response is still returned.
                    if (contentType != null && (TextUtils.equals(contentType.subtype(), "json") || TextUtils.equals(contentType.subtype(), "html"))) {
                        String url = currentRequest.url().toString();
                        String method = url.substring(url.lastIndexOf("/") + 1, url.contains("?") ? url.indexOf("?") : url.length());
                        String bodyStr = new String(buffer, "UTF-8");
                        LogUtil.log("TNetworkRequest result is " + method + " " + response.code(), bodyStr);
                    }
                } catch (Exception e) {

                }

                return response;
            }
        };
    }

    /**
     * 文本
     * file转RequestBody
     */
    public static MultipartBody txtFile(File file) {
        // One part named "file", typed text/plain.
        return new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("text/plain"), file))
                .build();
    }

    /**
     * uname is passed through buildSignString and SignUtil.sign to fill the auth part, and the map
     * serves only that signing; the parts go in the order uname, auth, avatar.
     */
    public static MultipartBody uploadUserImg(String uName, File avatar) {
        Map<String, String> map = new HashMap<>();
        map.put("uname", uName);
        return new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uname", uName)
                .addFormDataPart("auth", SignUtil.sign(SignUtils.buildSignString(map)))
                .addFormDataPart("avatar", avatar.getName(), RequestBody.create(MediaType.parse("image/*"), avatar))
                .build();
    }

    /**
     * Clears the cached Api so the next createApi() builds a new one with the current base URL.
     */
    public static void setApiNull() {
        mApi = null;
    }
}
