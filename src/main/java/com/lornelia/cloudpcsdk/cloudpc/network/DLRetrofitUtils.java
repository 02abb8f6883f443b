/*
 * Builds a Retrofit service for one of four API families chosen by an integer type. Every request
 * passes through an interceptor that signs and logs it. getInstance fixes the environment, then
 * stores the base URL and interface class for that type in static fields. Only after that does it
 * run the private constructor, which reads those fields to build the service into the public api
 * field. Each call creates a new instance and OkHttp client and overwrites the static instance, so
 * callers keep the returned object. The private multipart helpers turn files into form bodies.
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

public class DLRetrofitUtils {

    /**
     * Set by getInstance just before the constructor runs and read by it, so their values always
     * belong to the most recent getInstance call.
     */
    private static Class mApiClass;
    private static String mHost;
    private static String environment;

    private static DLRetrofitUtils instance = null;

    private static Api mApi;
    private static LogApi mLogApi;
    private static OpenApi mSdkApi;
    private static YunApi mYunApi;

    /**
     * Holds the Retrofit proxy for mApiClass as a plain Object; the caller casts it to the
     * interface matching the type it passed, for example YunApi for type 1.
     */
    public  Object api;
    private DLRetrofitUtils() {
        // Every instance gets its own OkHttpClient carrying the signing interceptor and a Gson
        // converter with default settings.
        api= new Retrofit.Builder().baseUrl(mHost)
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .build().create(mApiClass);
    }

    private static MultipartBody fileParam(File file) {
        return new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
    }

    /**
     * Names parts by list position, so three files become file0, file1 and file2; an empty list
     * adds no part, and OkHttp's build then throws an IllegalStateException.
     */
    private static MultipartBody fileParam(List<File> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            builder.addFormDataPart("file" + i, file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        }

        return builder.build();
    }

    /**
     * Turns each path into a File in list order and delegates, so part numbering follows the order
     * of pathList.
     */
    private static MultipartBody fileParam2(List<String> pathList) {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < pathList.size(); i++) {
            File file = new File(pathList.get(i));
            files.add(file);
        }
        return fileParam(files);
    }

    /**
     * Compares environment with the config constants; any value other than Release or Pre falls
     * through to the test host. environment must already be set, because equals is called on it.
     */
    private static String getAppointApi() {

        if(environment.equals(SdkApiEnvironmentConfig.API.Release)) {
            return "http://api.service.example/";
        }else if(environment.equals(SdkApiEnvironmentConfig.API.Pre))
        {
            return "http://api.pre.service.example/";
        }else
        {
            return "http://api.test.service.example/";
        }
    }

    private static String getAppointLogApi() {
        return "";
    }

    private static String getAppointOpenApi() {

        if(environment.equals(SdkApiEnvironmentConfig.API.Release)) {
            return "http://open.service.example/";
        }else if(environment.equals(SdkApiEnvironmentConfig.API.Pre))
        {
            return "http://open.pre.service.example/";
        }else
        {
            return "http://open.test.service.example/";
        }
    }

    private static String getAppointYunApi() {

        if(environment.equals(SdkApiEnvironmentConfig.API.Release)) {
            return "http://gw.service.example/";
        }else if(environment.equals(SdkApiEnvironmentConfig.API.Pre))
        {
            return "http://gw.pre.service.example/";
        }else
        {
            return "http://gw.test.service.example/";
        }
    }

    /**
     * Type codes are 0 Api, 1 YunApi, 2 OpenApi and 3 LogApi, and any other value yields null;
     * getBaseUrl uses the same numbering, so the two switches must change together.
     */
    private static Class getBaseApiClass(int type) {
        switch (type) {
            case 0:
                return Api.class;
            case 1:
                return YunApi.class;
            case 2:
                return OpenApi.class;
            case 3:
                return LogApi.class;
        }
        return null;
    }

    private static String getBaseUrl(int type) {
        switch (type) {
            case 0:
                return getAppointApi();
            case 1:
                return getAppointYunApi();
            case 2:
                return getAppointOpenApi();
            case 3:
                return getAppointLogApi();
        }
        return "";
    }

    /**
     * Order matters: environment must be set before getBaseUrl reads it, and mHost and mApiClass
     * before the constructor reads them. The environment is always Release here, so type 2, for
     * example, resolves to the Release open host with OpenApi.
     */
    public static DLRetrofitUtils getInstance(int type) {
        environment = SdkApiEnvironmentConfig.API.Release;
        mHost = getBaseUrl(type);
        mApiClass = getBaseApiClass(type);
        instance=new DLRetrofitUtils();
        return instance;
    }

    /**
     * 获取OkHttp对象
     */
    private static OkHttpClient getOkHttpClient() {
        // Connect, write and read timeouts are all 30 seconds; because each instance builds its
        // own client, connections are not pooled across instances.
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(logInterceptor())
                .build();
    }

    /**
     * 网络请求拦截
     */
    private static Interceptor logInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                //创建签名
                String appKey = new PartnerData().getAppKey();
                // The signature of the app key replaces any existing User-Agent header, so every
                // request carries it in that header.
                String sign = SignUtil.sign(appKey);

                //获取新的请求
                Request currentRequest = chain.request();
                currentRequest = currentRequest.newBuilder()
                        .removeHeader("User-Agent").addHeader("User-Agent", sign)
                        .build();
                String parmar = "";
                // Only form-encoded POST bodies are read for the log line: the body is written
                // into a buffer and decoded as UTF-8, giving text such as a=1&b=2.
                if (currentRequest.method().equals("POST") && TextUtils.equals(currentRequest.body().contentType().subtype(), "x-www-form-urlencoded")) {
                    final Request copy = currentRequest.newBuilder()
                            .build();
                    final Buffer buffer = new Buffer();
                    copy.body().writeTo(buffer);
                    parmar = buffer.readUtf8();
                }

                LogUtil.log("TNetworkRequest", " parmar is " + currentRequest.url().toString() + " " + parmar);


                long startTime = SystemClock.currentThreadTimeMillis();

                // A response body can be read only once, so it is pulled fully into memory and
                // replaced by a new body with the same bytes and media type; the Gson converter
                // downstream then reads that copy.
                Response response = chain.proceed(currentRequest);
                MediaType contentType = response.body().contentType();
                byte[] buffer = response.body().bytes();
                response = response.newBuilder()
                        .body(ResponseBody.create(contentType, buffer))
                        .build();
                // Any error while building the log line is logged and swallowed, so the rebuilt
                // response is still returned.
                try {
                    long endTime = SystemClock.currentThreadTimeMillis();
                    // Only JSON or HTML bodies are logged, with the last path segment standing in
                    // as the call name. For example, the encoded path /v1/user/login gives login;
                    // encodedPath holds no query, so the substring always runs to the end.
                    if (contentType != null && (TextUtils.equals(contentType.subtype(), "json") || TextUtils.equals(contentType.subtype(), "html"))) {
                        String url = currentRequest.url().encodedPath();
                        String method = url.substring(url.lastIndexOf("/") + 1, url.contains("?") ? url.indexOf("?") : url.length());
                        String bodyStr = new String(buffer, "UTF-8");
                        LogUtil.log("TNetworkRequest", "result is " + method + " " + response.code() + bodyStr);
                    }
                } catch (Exception e) {
                    LogUtil.log("TNetworkRequest", "result log failed " + e);
                }

                return response;
            }
        };
    }

    /**
     * 文本
     * file转RequestBody
     */
    private static MultipartBody txtFile(File file) {
        // Same shape as fileParam, but the single "file" part is typed text/plain.
        return new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("text/plain"), file))
                .build();
    }

    /**
     * The map holds only uname and serves solely to build the string that is signed into the auth
     * part; the parts go in the order uname, auth, avatar.
     */
    private static MultipartBody uploadUserImg(String uName, File avatar) {
        Map<String, String> map = new HashMap<>();
        map.put("uname", uName);
        return new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uname", uName)
                .addFormDataPart("auth", SignUtil.sign(SignUtils.buildSignString(map)))
                .addFormDataPart("avatar", avatar.getName(), RequestBody.create(MediaType.parse("image/*"), avatar))
                .build();
    }

}
