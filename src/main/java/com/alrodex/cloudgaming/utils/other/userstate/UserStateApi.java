/*
 * Wraps the app's asynchronous Retrofit calls for user service state, server switching, stat
 * reporting, VIP checks and refreshing the stored API host addresses. Each public method builds a
 * new RetrofitProvider for one base URL, creates ApiService, enqueues the call and passes the
 * outcome to the caller's callback, so results arrive later on Retrofit's callback thread. Several
 * requests add an "auth" entry signed over the other parameters. refreshRequestUrl writes the
 * three URL preferences "request_url", "request_static_url" and "request_static_url_h5", and
 * requestVipStatus later reads the first of them. On some failures refreshRequestUrl switches
 * "key_main_request_url" between the default host and the backup host and retries, counted in the
 * shared requestCount.
 */
package com.alrodex.cloudgaming.utils.other.userstate;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lornelia.gamestream.core.utils.GSLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.DLApplication;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.base.UrlConfig;
import com.alrodex.cloudgaming.bean.GetVipStatusRes;
import com.alrodex.cloudgaming.bean.Log;
import com.alrodex.cloudgaming.bean.QQStateBean;
import com.alrodex.cloudgaming.bean.ServiceState;
import com.alrodex.cloudgaming.bean.UserInfo;
import com.alrodex.cloudgaming.bean.UserState;
import com.alrodex.cloudgaming.bean.UserServiceState;
import com.alrodex.cloudgaming.utils.JsonUtils;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.net.NetworkUtils;
import com.alrodex.cloudgaming.utils.other.log.LogUtil;

import java.io.IOException;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Used as a single shared instance from getInstance, so requestCount counts retries across every
 * refreshRequestUrl call made on it.
 */
public class UserStateApi {

    /**
     * The same literal is passed by hand as the tag to the log interceptor's LogUtil calls.
     */
    private static final String TAG = "DLTrunkApi";
    /**
     * Created lazily by getInstance and then reused.
     */
    private static UserStateApi instance;
    /**
     * Static field that PatchProxy.proxy is given in every method below; when a loaded patch
     * handles a call, isSupported is true and the method returns the patch's result instead of
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Incremented each time a failed refreshRequestUrl switches host; retries stop once it passes
     * 5.
     */
    private int requestCount = 0;

    private UserStateApi() {
    }

    /**
     * Builds an OkHttp interceptor that logs each request's method, URL and, for url-encoded POST
     * forms, the body text, then logs JSON or HTML response bodies.
     */
    private static Interceptor createLogInterceptor() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2629, new Class[0], Interceptor.class);
        if (result.isSupported) {
            return (Interceptor) result.result;
        }
        return new Interceptor() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // okhttp3.Interceptor
            public Response intercept(Interceptor.Chain chain) throws IOException {
                String requestBody;
                PatchProxyResult result = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, 2644, new Class[]{Interceptor.Chain.class}, Response.class);
                if (result.isSupported) {
                    return (Response) result.result;
                }
                Request request = chain.request();
                // Only form-encoded POST bodies are read as text. Any other body, or a request
                // with no body or no content type, is logged as an empty string, so the body is
                // never written out here.
                if (request.method().equals("POST") && request.body() != null && request.body().contentType() != null
                        && TextUtils.equals(request.body().contentType().subtype(), "x-www-form-urlencoded")) {
                    // The form body is written into an okio Buffer from a copied request, and the
                    // original request object is what gets passed on to proceed.
                    Request build = request.newBuilder().build();
                    okio.Buffer buffer = new okio.Buffer();
                    build.body().writeTo(buffer);
                    requestBody = buffer.readUtf8();
                } else {
                    requestBody = "";
                }
                LogUtil.log("method:" + request.method() + " " + request.url().toString() + " " + requestBody);
                SystemClock.currentThreadTimeMillis();
                Response proceed = chain.proceed(request);
                try {
                    MediaType contentType = proceed.body().contentType();
                    // bytes() reads the entire response body and closes it, so the response has to
                    // be rebuilt below over the same bytes; returning proceed itself would hand
                    // callers a body that has already been consumed.
                    byte[] bytes = proceed.body().bytes();
                    SystemClock.currentThreadTimeMillis();
                    // Only the content subtype is compared, so "application/json; charset=utf-8"
                    // counts as json and "text/html" as html; image or octet-stream replies are
                    // passed through without being logged.
                    if (contentType != null && (TextUtils.equals(contentType.subtype(), "json") || TextUtils.equals(contentType.subtype(), "html"))) {
                        String httpUrl = request.url().toString();
                        httpUrl.substring(httpUrl.lastIndexOf("/") + 1, httpUrl.contains("?") ? httpUrl.indexOf("?") : httpUrl.length());
                        String responseBody = new String(bytes, "UTF-8");
                        LogUtil.logVerbose("DLTrunkApi", request.url().toString());
                        LogUtil.logInfo("DLTrunkApi", responseBody);
                    }
                    // Wraps the saved bytes with the original content type so that Retrofit's
                    // converters can still parse the body.
                    return proceed.newBuilder().body(ResponseBody.create(contentType, bytes)).build();
                } catch (Exception e) {
                    // If reading or logging the body throws, the original response is returned as
                    // it is.
                    return proceed;
                }
            }
        };
    }

    /**
     * The null check outside the lock avoids locking once the instance exists; the second check
     * inside the lock stops two threads that both saw null from each creating one.
     */
    public static UserStateApi getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2620, new Class[0], UserStateApi.class);
        if (result.isSupported) {
            return (UserStateApi) result.result;
        }
        if (instance == null) {
            synchronized (UserStateApi.class) {
                if (instance == null) {
                    instance = new UserStateApi();
                }
            }
        }
        return instance;
    }

    /**
     * Sends paramsMap as given, with no auth entry added here, to the portal host. On HTTP 200 the
     * body's data string is decrypted with Md5Util.decrypt and parsed into a UserServiceState for
     * onSuccess.
     */
    public void requestUserServiceState(Map<String, String> paramsMap, final UserServiceStateCallBack callback) {
        if (PatchProxy.proxy(new Object[]{paramsMap, callback}, this, changeQuickRedirect, false, 2621, new Class[]{Map.class, UserServiceStateCallBack.class}, void.class).isSupported) {
            return;
        }
        try {
            new RetrofitProvider("http://portal.example").getRetrofit().create(ApiService.class).getUserServiceStatus(paramsMap).enqueue(new Callback<UserState>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // retrofit2.Callback
                public void onFailure(Call<UserState> call, Throwable t) {
                    if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 2632, new Class[]{Call.class, Throwable.class}, void.class).isSupported) {
                        return;
                    }
                    // The throwable's message is passed straight on and can be null when the
                    // throwable has no message.
                    callback.onFail(t.getMessage());
                }

                @Override // retrofit2.Callback
                public void onResponse(Call<UserState> call, retrofit2.Response<UserState> response) {
                    if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 2631, new Class[]{Call.class, retrofit2.Response.class}, void.class).isSupported) {
                        return;
                    }
                    // Only an exact 200 counts as success: a 204, for example, goes to onFail as
                    // "response code is 204", and a 200 with no body as "response is null".
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            callback.onSuccess(JsonUtils.fromJson(Md5Util.decrypt(response.body().getData(), "DECRYPT_SECRET_PLACEHOLDER"), UserServiceState.class));
                        } else {
                            callback.onFail("response is null");
                        }
                    } else {
                        callback.onFail("response code is " + response.code());
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or enqueuing the call are only printed, and the
            // callback is not invoked in that case.
            e.printStackTrace();
        }
    }

    /**
     * Sends the signed cid to getChangeServerText on the portal host. The reply is handled by
     * ChangeServiceCallback, which is also given this instance, the context and the cid.
     */
    public void requestChangeServer(Context context, String cid, DLCallBack.GetChangeServiceCallBack callback) {
        if (PatchProxy.proxy(new Object[]{context, cid, callback}, this, changeQuickRedirect, false, 2622, new Class[]{Context.class, String.class, DLCallBack.GetChangeServiceCallBack.class}, void.class).isSupported) {
            return;
        }
        RetrofitProvider provider = new RetrofitProvider("http://portal.example/");
        ApiService apiService = provider.getRetrofit().create(ApiService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("cid", cid);
        // The signature is computed over the map as it stands, here only cid, so any entry added
        // after this line would sit outside the signed set.
        params.put("auth", Md5Util.sign(DeviceSignUtils.buildSignedParams(params)));
        Call<ServiceState> getChangeServerTextCall = apiService.getChangeServerText(params);
        getChangeServerTextCall.enqueue(new ChangeServiceCallback(this, context, cid, callback));
    }

    /**
     * Fallback that restores the three request URL preferences to the UrlConfig defaults.
     * refreshRequestUrl uses it when the remote setting cannot be parsed or the environment name
     * is not recognised.
     */
    private void resetRequestUrls(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2625, new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        PreferenceUtils.putPreferenceValue(context, "request_url", UrlConfig.getWapUrl());
        PreferenceUtils.putPreferenceValue(context, "request_static_url", UrlConfig.getMobileUrl());
        PreferenceUtils.putPreferenceValue(context, "request_static_url_h5", UrlConfig.getGatewayUrl());
    }

    /**
     * Posts the signed cid to switchSystem. A reply counts as a result only when it is HTTP 200
     * with a non-null body; a 200 with an empty body is reported as "response code is 200".
     */
    public void requestServiceState(String cid, final DLCallBack.GetChangeServiceCallBack callback) {
        if (PatchProxy.proxy(new Object[]{cid, callback}, this, changeQuickRedirect, false, 2623, new Class[]{String.class, DLCallBack.GetChangeServiceCallBack.class}, void.class).isSupported) {
            return;
        }
        RetrofitProvider provider = new RetrofitProvider("http://portal.example/");
        ApiService apiService = provider.getRetrofit().create(ApiService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("cid", cid);
        // auth is added last so the signature covers cid, the same pattern as in
        // requestChangeServer.
        params.put("auth", Md5Util.sign(DeviceSignUtils.buildSignedParams(params)));
        Call<ServiceState> getServiceCall = apiService.switchSystem(params);
        getServiceCall.enqueue(new Callback<ServiceState>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // retrofit2.Callback
            public void onFailure(Call<ServiceState> call, Throwable t) {
                if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 2637, new Class[]{Call.class, Throwable.class}, void.class).isSupported) {
                    return;
                }
                callback.onFail(t.getMessage());
            }

            @Override // retrofit2.Callback
            public void onResponse(Call<ServiceState> call, retrofit2.Response<ServiceState> response) {
                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 2636, new Class[]{Call.class, retrofit2.Response.class}, void.class).isSupported) {
                    return;
                }
                if (response.code() == 200 && response.body() != null) {
                    ServiceState serviceState = response.body();
                    callback.onResult(serviceState);
                } else {
                    callback.onFail("response code is " + response.code());
                }
            }
        });
    }

    /**
     * Returns at once when there is no active network. Otherwise it asks the host stored in
     * "key_main_request_url" for the "domain_104" setting and stores the API, static and h5 URLs
     * for the current environment.
     */
    public void refreshRequestUrl(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2624, new Class[]{Context.class}, void.class).isSupported) {
            return;
        } else if (!NetworkUtils.isActiveNetworkAvailable(context)) {
            return;
        }
        // Declared final so that the failure callback, which runs later, can put it in its log
        // line.
        final String mainRequestUrl = (String) PreferenceUtils.getPreferenceValue(context, "key_main_request_url", UrlConfig.getWapUrl());
        RetrofitProvider provider = new RetrofitProvider(mainRequestUrl);
        ApiService apiService = provider.getRetrofit().create(ApiService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "domain_104");
        params.put("auth", Md5Util.sign(DeviceSignUtils.buildSignedParams(params)));
        Call<QQStateBean> twoArgsCommunityCall = apiService.getGlobalSetting(params);
        twoArgsCommunityCall.enqueue(new Callback<QQStateBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // retrofit2.Callback
            public void onResponse(Call<QQStateBean> call, retrofit2.Response<QQStateBean> response) {
                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 2638, new Class[]{Call.class, retrofit2.Response.class}, void.class).isSupported) {
                    return;
                } else if (response == null || response.body() == null) {
                } else {
                    // The setting value is a JSON string whose keys depend on the environment,
                    // such as "api" for release and "apiDev" for dev. An empty value leaves the
                    // stored URLs unchanged.
                    String value = response.body().getData().getValue();
                    // The environment name comes from preferences and defaults to "release".
                    String keySwitchEnvironment = (String) PreferenceUtils.getPreferenceValue(context, "key_switch_environment", "release");
                    if (TextUtils.isEmpty(value)) {
                        return;
                    }
                    // In release, all three keys are read with org.json getString before anything
                    // is written, so a value such as {"api":"a","static":"s"} throws on the
                    // missing "h5" and all three URLs are reset to their defaults.
                    if ("release".equals(keySwitchEnvironment)) {
                        try {
                            JSONObject jsonObject = new JSONObject(value);
                            String api = jsonObject.getString("api");
                            String sta = jsonObject.getString("static");
                            String h5 = jsonObject.getString("h5");
                            PreferenceUtils.putPreferenceValue(context, "request_url", api);
                            PreferenceUtils.putPreferenceValue(context, "request_static_url", sta);
                            PreferenceUtils.putPreferenceValue(context, "request_static_url_h5", h5);
                        } catch (JSONException e) {
                            UserStateApi.this.resetRequestUrls(context);
                            e.printStackTrace();
                        }
                    } else if ("dev".equals(keySwitchEnvironment)) {
                        try {
                            // The dev, test and preRelease branches read suffixed keys with the
                            // blankj JsonUtils helper; if any of the writes throws, all three URLs
                            // are reset to their defaults.
                            PreferenceUtils.putPreferenceValue(context, "request_url", com.blankj.utilcode.util.JsonUtils.getString(value, "apiDev"));
                            PreferenceUtils.putPreferenceValue(context, "request_static_url", com.blankj.utilcode.util.JsonUtils.getString(value, "staticDev"));
                            PreferenceUtils.putPreferenceValue(context, "request_static_url_h5", com.blankj.utilcode.util.JsonUtils.getString(value, "h5Dev"));
                        } catch (Exception e2) {
                            UserStateApi.this.resetRequestUrls(context);
                        }
                    } else if ("test".equals(keySwitchEnvironment)) {
                        try {
                            PreferenceUtils.putPreferenceValue(context, "request_url", com.blankj.utilcode.util.JsonUtils.getString(value, "apiTest"));
                            PreferenceUtils.putPreferenceValue(context, "request_static_url", com.blankj.utilcode.util.JsonUtils.getString(value, "staticTest"));
                            PreferenceUtils.putPreferenceValue(context, "request_static_url_h5", com.blankj.utilcode.util.JsonUtils.getString(value, "h5Test"));
                        } catch (Exception e3) {
                            UserStateApi.this.resetRequestUrls(context);
                        }
                    } else if ("preRelease".equals(keySwitchEnvironment)) {
                        try {
                            PreferenceUtils.putPreferenceValue(context, "request_url", com.blankj.utilcode.util.JsonUtils.getString(value, "apiPre"));
                            PreferenceUtils.putPreferenceValue(context, "request_static_url", com.blankj.utilcode.util.JsonUtils.getString(value, "staticPre"));
                            PreferenceUtils.putPreferenceValue(context, "request_static_url_h5", com.blankj.utilcode.util.JsonUtils.getString(value, "h5Pre"));
                        } catch (Exception e4) {
                            UserStateApi.this.resetRequestUrls(context);
                        }
                    } else {
                        // An unrecognised environment name also falls back to the default URLs.
                        UserStateApi.this.resetRequestUrls(context);
                    }
                }
            }

            @Override // retrofit2.Callback
            public void onFailure(Call<QQStateBean> call, Throwable t) {
                if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 2639, new Class[]{Call.class, Throwable.class}, void.class).isSupported) {
                    return;
                }
                // A host switch and retry happen only in the release environment, and only when
                // the throwable has a cause.
                String preferenceValue = (String) PreferenceUtils.getPreferenceValue(context, "key_switch_environment", "release");
                if (t.getCause() != null && "release".equals(preferenceValue)) {
                    // Toggle between the default host and the backup host, then retry a limited number of times
                    String requestMainUrl = (String) PreferenceUtils.getPreferenceValue(context, "key_main_request_url", UrlConfig.getWapUrl());
                    LogUtil.logObject("hostquest", JsonUtils.toJson(t));
                    LogUtil.logObject("hostquest", "发生请求错误开始更换域名：当前域名is " + mainRequestUrl);
                    // Toggles the host: if the stored host is the backup it goes back to
                    // UrlConfig.getWapUrl(); any other value, including the default, is replaced
                    // by the backup.
                    if (requestMainUrl.equals("http://backup.example")) {
                        PreferenceUtils.putPreferenceValue(context, "key_main_request_url", UrlConfig.getWapUrl());
                    } else {
                        PreferenceUtils.putPreferenceValue(context, "key_main_request_url", "http://backup.example");
                    }
                    LogUtil.logObject("hostquest", "更换成功 当前域名 is " + ((String) PreferenceUtils.getPreferenceValue(context, "key_main_request_url", UrlConfig.getWapUrl())));
                    // Trace: the first failure sets the count to 1 and retries, and so on up to
                    // the fifth; the sixth failure sets it to 6 and stops, so there are at most
                    // five retries after the first attempt.
                    UserStateApi.this.requestCount++;
                    LogUtil.logObject("hostquest", "requestCount  is " + UserStateApi.this.requestCount);
                    if (UserStateApi.this.requestCount <= 5) {
                        // The retry calls refreshRequestUrl again, which reads
                        // "key_main_request_url" afresh, so it goes to the host that was just
                        // stored.
                        UserStateApi.this.refreshRequestUrl(context);
                    }
                }
            }
        });
    }

    /**
     * Posts params to postLoginLog on the metrics host. Every HTTP response, whatever its status,
     * goes to onSuccess with response.body(), which Retrofit leaves null for non-2xx replies.
     */
    public void reportStat(HashMap<String, String> params, final DLCallBack.LogCallBack callback) {
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false, 2626, new Class[]{HashMap.class, DLCallBack.LogCallBack.class}, void.class).isSupported) {
            return;
        }
        RetrofitProvider provider = new RetrofitProvider("http://metrics.example/");
        ApiService apiService = provider.getRetrofit().create(ApiService.class);
        apiService.postLoginLog(params).enqueue(new Callback<Log>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // retrofit2.Callback
            public void onResponse(Call<Log> call, retrofit2.Response<Log> response) {
                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 2640, new Class[]{Call.class, retrofit2.Response.class}, void.class).isSupported) {
                    return;
                }
                if (response != null) {
                    callback.onSuccess(response.body());
                }
            }

            @Override // retrofit2.Callback
            public void onFailure(Call<Log> call, Throwable t) {
                if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 2641, new Class[]{Call.class, Throwable.class}, void.class).isSupported) {
                    return;
                }
                callback.onFail(t.getMessage());
            }
        });
    }

    /**
     * Calls checkYunVip on the host stored in "request_url", which refreshRequestUrl keeps up to
     * date, and reports through a single onResult(boolean, Object) callback.
     */
    public void requestVipStatus(HashMap<String, String> params, final Callbacks.GenericResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false, 2627, new Class[]{HashMap.class, Callbacks.GenericResultCallback.class}, void.class).isSupported) {
            return;
        }
        // The application context is read here because the method is not given one;
        // UrlConfig.getWapUrl() is used until a refresh has stored another URL.
        String requestMainUrl = (String) PreferenceUtils.getPreferenceValue(DLApplication.getAppContext(), "request_url", UrlConfig.getWapUrl());
        RetrofitProvider provider = new RetrofitProvider(requestMainUrl);
        ApiService apiService = provider.getRetrofit().create(ApiService.class);
        apiService.checkYunVip(params).enqueue(new Callback<UserInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // retrofit2.Callback
            public void onResponse(Call<UserInfo> call, retrofit2.Response<UserInfo> response) {
                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 2642, new Class[]{Call.class, retrofit2.Response.class}, void.class).isSupported) {
                    return;
                }
                if (response != null) {
                    UserInfo body = response.body();
                    // true means only that an HTTP response came back; body is null for non-2xx
                    // statuses.
                    callback.onResult(true, body);
                }
            }

            @Override // retrofit2.Callback
            public void onFailure(Call<UserInfo> call, Throwable t) {
                if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 2643, new Class[]{Call.class, Throwable.class}, void.class).isSupported) {
                    return;
                }
                // On failure the result is a new, empty GetVipStatusRes rather than a UserInfo, so
                // callers must check the boolean before they cast the object.
                GetVipStatusRes res = new GetVipStatusRes();
                callback.onResult(false, res);
            }
        });
    }

    /**
     * Builds a client with 20-second read, write and connect timeouts and the logging interceptor.
     */
    private OkHttpClient createHttpClient() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2628, new Class[0], OkHttpClient.class);
        if (result.isSupported) {
            return (OkHttpClient) result.result;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder().readTimeout(20L, TimeUnit.SECONDS).writeTimeout(20L, TimeUnit.SECONDS).connectTimeout(20L, TimeUnit.SECONDS).addInterceptor(createLogInterceptor());
        // When GSLog.mIsDebug is false, Proxy.NO_PROXY makes OkHttp connect directly and ignore
        // the system proxy; when it is true the system proxy settings still apply.
        if (!GSLog.mIsDebug) {
            builder.proxy(Proxy.NO_PROXY);
        }
        return builder.build();
    }
}
