package com.privilin.hmcp;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.listeners.OnInitCallBackListener;
import com.privilin.hmcp.utils.CountlyUtil;
import com.privilin.hmcp.utils.DataUtils;
import com.privilin.hmcp.utils.LogUtils;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * SDK entry: init registers the access key and channel with the cloud-play server, which answers
 * with the resolution list, the telemetry address and the device models that need a SurfaceView.
 * The server address is the SDK setting "server_url" (DataUtils preferences).
 */
public class HmcpManager {
    private static final String TAG = "HmcpManager";
    public static final String ACCESS_KEY_ID = "accessKeyID";
    public static final String CHANNEL_ID = "channelId";
    /** The SDK setting that holds the cloud-play server address. */
    public static final String PREF_SERVER_URL = "server_url";
    /**
     * Used when "server_url" has never been set.
     */
    public static final String DEFAULT_SERVER_URL = "https://saas.hmcp.example";

    /**
     * Static, not tied to the instance; stopSpeedTesting clears it.
     */
    public static boolean IsSpeedTesting = false;

    private static HmcpManager sInstance;

    /**
     * False until a successful init reply, and false again after any failed one.
     */
    public boolean INIT_SUCCESS = false;
    public List<String> surfaceTypeList = new ArrayList<>();

    private Context mContext;
    private String mAccessKeyId;
    private String mChannelId;
    private String mCountlyUrl;
    private String mCloudId;
    private String mStreamType = "RTMP";
    private List<ResolutionInfo> mResolutionDatas = new ArrayList<>();
    /**
     * volatile so the ping thread sees a stopNetPing made on another thread.
     */
    private volatile boolean stopPing;
    /**
     * Listener callbacks always go through this, so they run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized HmcpManager getInstance() {
        if (sInstance == null) {
            sInstance = new HmcpManager();
        }
        return sInstance;
    }

    /** The app's init: access key id and channel come from the bundle. */
    public void init(Bundle bundle, Context context, OnInitCallBackListener listener) {
        // A null bundle keeps the keys from an earlier call. A bundle without them sets them to
        // null.
        if (bundle != null) {
            mAccessKeyId = bundle.getString(ACCESS_KEY_ID);
            mChannelId = bundle.getString(CHANNEL_ID);
        }
        init(context, listener);
    }

    public void init(Context context, final OnInitCallBackListener listener) {
        // The application context is kept, so this singleton holds no activity alive.
        mContext = context.getApplicationContext();
        // Fails without a request, but the listener still hears back on the main thread.
        if (TextUtils.isEmpty(mAccessKeyId) || TextUtils.isEmpty(mChannelId)) {
            INIT_SUCCESS = false;
            callback(listener, false, "accessKeyId or channelId is empty");
            return;
        }
        JSONObject body = new JSONObject();
        body.put("accessKeyId", mAccessKeyId);
        body.put("channelId", mChannelId);
        body.put("packageName", mContext.getPackageName());
        body.put("model", Build.MODEL);
        HmcpRequest.post(getServerUrl(mContext) + "/hmcp/init", body, new HmcpRequest.JsonCallback() {
            @Override
            public void onResult(JSONObject result, String error) {
                // A null result means the request failed and error says why. A nonzero code passes
                // on the server's "msg".
                if (result == null || result.getIntValue("code") != 0) {
                    INIT_SUCCESS = false;
                    callback(listener, false, result == null ? error : result.getString("msg"));
                    return;
                }
                mCountlyUrl = result.getString("countlyUrl");
                JSONArray res = result.getJSONArray("resolutions");
                List<ResolutionInfo> list = new ArrayList<>();
                if (res != null) {
                    list.addAll(JSON.parseArray(res.toJSONString(), ResolutionInfo.class));
                }
                // The lists are built first and then swapped in whole, so readers never see one
                // half filled.
                mResolutionDatas = list;
                JSONArray surfaces = result.getJSONArray("surfaceTypes");
                List<String> models = new ArrayList<>();
                if (surfaces != null) {
                    for (int i = 0; i < surfaces.size(); i++) {
                        models.add(surfaces.getString(i));
                    }
                }
                surfaceTypeList = models;
                // Telemetry starts only when the server gives an address.
                if (!TextUtils.isEmpty(mCountlyUrl)) {
                    CountlyUtil.init(mContext, mCountlyUrl, mAccessKeyId);
                }
                // Set before the callback, so success() already sees INIT_SUCCESS true.
                INIT_SUCCESS = true;
                callback(listener, true, null);
            }
        });
    }

    private void callback(final OnInitCallBackListener listener, final boolean ok, final String msg) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.success();
                } else {
                    listener.fail(msg);
                }
            }
        });
    }

    public static String getServerUrl(Context context) {
        String url = DataUtils.getSharedInstance(context).getPreferences(PREF_SERVER_URL, DEFAULT_SERVER_URL);
        // Drops one trailing slash so appended paths like "/hmcp/init" don't double it: "host/"
        // becomes "host".
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    public String getAccessKeyId() {
        return mAccessKeyId;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public String getCloudId() {
        return mCloudId;
    }

    public void setCloudId(String cloudId) {
        mCloudId = cloudId;
    }

    public String getCountlyUrl() {
        return mCountlyUrl;
    }

    public void setStreamType(String streamType) {
        mStreamType = streamType;
    }

    public String getStreamType() {
        return mStreamType;
    }

    /** Render kind for the play views: a SurfaceView on the listed models, else a TextureView. */
    public int getVideoViewType(Context context) {
        // Exact, case-sensitive match on Build.MODEL. Gives 1 for SurfaceView and 2 for
        // TextureView, and 2 before init fills the list. context is not read.
        if (surfaceTypeList != null && surfaceTypeList.contains(Build.MODEL)) {
            return 1;
        }
        return 2;
    }

    public List<ResolutionInfo> getResolutionDatas() {
        return mResolutionDatas;
    }

    /** No advert download is started by this SDK build; nothing to stop. */
    public void stopAdvertDownload() {
        LogUtils.i(TAG, "stopAdvertDownload");
    }

    public void stopSpeedTesting() {
        IsSpeedTesting = false;
    }

    /** Checks whether the server-named host answers, count times, and records the results. */
    public void doNetPing(final String host, final int count, final int size, final Object listener) {
        if (TextUtils.isEmpty(host)) {
            return;
        }
        // Cleared on each start, so a ping after stopNetPing runs again.
        stopPing = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder sb = new StringBuilder();
                // At least one try even when count is 0 or less. stopPing is checked between
                // tries, so a running try ends first.
                for (int i = 0; i < Math.max(1, count) && !stopPing; i++) {
                    long start = System.currentTimeMillis();
                    boolean ok;
                    try {
                        // Each try waits up to 2000 ms.
                        ok = InetAddress.getByName(host).isReachable(2000);
                    } catch (Exception e) {
                        ok = false;
                    }
                    // Records milliseconds per reachable try and -1 otherwise, e.g. "35;-1;40;".
                    // The result is recorded even when stopped early.
                    sb.append(ok ? (System.currentTimeMillis() - start) : -1).append(';');
                }
                CountlyUtil.recordEvent("13401", host + ":" + sb);
            }
        }, "hmcp-ping").start();
    }

    /** Route tracing needs raw sockets, which apps do not have: only the target is recorded. */
    public void doTraceRoute(Context context, String url, int times, Object listener) {
        // A null url is recorded as "null".
        CountlyUtil.recordEvent("13402", String.valueOf(url));
    }

    public void stopTraceRoute() {
    }

    public void stopNetPing() {
        stopPing = true;
    }
}
