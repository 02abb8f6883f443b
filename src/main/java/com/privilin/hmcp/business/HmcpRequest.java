package com.privilin.hmcp.business;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.beans.ContronResult;
import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.TipsInfo;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.listeners.OnContronListener;
import com.privilin.hmcp.listeners.OnGetContronResultListener;
import com.privilin.hmcp.listeners.OnLivingListener;
import com.privilin.hmcp.listeners.OnUpdataGameUIDListener;
import com.privilin.hmcp.utils.CountlyUtil;
import com.privilin.hmcp.utils.FileDownloadUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.widgets.HmcpVideoView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The HTTP side of a cloud-play session against the server named by the SDK setting: asks for a
 * cloud service (instance), opens the access channel it names, and forwards what arrives there
 * to the play view. Callbacks run on the main thread.
 */
public class HmcpRequest {
    private static final String TAG = "HmcpRequest";
    /** onReceiveMetaInfos code of a good answer. */
    public static final int META_OK = -16711936;
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Answer of one POST: the JSON body, or null and an error text. Runs on the main thread. */
    public interface JsonCallback {
        void onResult(JSONObject result, String error);
    }

    public static void post(String url, JSONObject body, final JsonCallback callback) {
        Request request;
        try {
            request = new Request.Builder().url(url)
                    .post(RequestBody.create(JSON_TYPE, body.toJSONString())).build();
        } catch (IllegalArgumentException e) {
            deliver(callback, null, e.toString());
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text = null;
                try {
                    text = response.body() == null ? null : response.body().string();
                } catch (IOException e) {
                    deliver(callback, null, e.toString());
                    return;
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    deliver(callback, null, "http " + response.code());
                    return;
                }
                JSONObject json;
                try {
                    json = JSON.parseObject(text);
                } catch (Exception e) {
                    deliver(callback, null, "bad answer: " + e);
                    return;
                }
                deliver(callback, json, json == null ? "empty answer" : null);
            }
        });
    }

    private static void deliver(final JsonCallback callback, final JSONObject result, final String error) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result, error);
            }
        });
    }

    private final Context mContext;
    private final HmcpRequestManager.OnHmcpSaasRequestListener mListener;
    private final WebSocketManager mWebSocket;
    public boolean isStopPlay = false;

    private Bundle mParams;
    private String mCloudId;
    private String mAccessUrl;
    private String mResolutionID;
    private UserInfo mUserInfo;
    private String mConfigInfo;
    private int mPlayTime;
    private boolean mIsAhead;
    private boolean allowConnect2Access = true;
    private boolean requestingV2;
    private boolean firstCloudService = true;
    private int reportFrameDelayInterval = 5;
    private final ArrayList<String> netText = new ArrayList<>();
    private FileDownloadUtil speedTester;

    public HmcpRequest(Context context, HmcpRequestManager.OnHmcpSaasRequestListener listener, IWebSocket webSocket) {
        mContext = context;
        mListener = listener;
        mWebSocket = (WebSocketManager) webSocket;
    }

    private String url(String path) {
        return HmcpManager.getServerUrl(mContext) + path;
    }

    public String getCloudId() {
        return mCloudId;
    }

    public void setResolutionID(String resolutionID) {
        mResolutionID = resolutionID;
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    public void setConfigInfo(String configInfo) {
        mConfigInfo = configInfo;
    }

    public void setmPlayTime(int playTime) {
        mPlayTime = playTime;
    }

    public void setIsAhead(boolean isAhead) {
        mIsAhead = isAhead;
    }

    public void isAllowConnect2Access(boolean allow) {
        allowConnect2Access = allow;
    }

    public boolean isGetCloudServiceRequestV2Requesting() {
        return requestingV2;
    }

    public int getReportFrameDelayInterval() {
        return reportFrameDelayInterval;
    }

    /** Starts a session with the play parameters of the view. */
    public void requestData(Bundle bundle) {
        mParams = bundle == null ? new Bundle() : new Bundle(bundle);
        mPlayTime = mParams.getInt("playTime", mPlayTime);
        isStopPlay = false;
        getCloudService(0, 0);
    }

    private JSONObject sessionBody() {
        JSONObject body = new JSONObject();
        Bundle p = mParams == null ? new Bundle() : mParams;
        for (String key : new String[]{"appName", "appChannel", "cToken", "extraId", "payStr", "protoData", "streamType", "cid"}) {
            if (p.get(key) != null) {
                body.put(key, String.valueOf(p.get(key)));
            }
        }
        body.put("playTime", mPlayTime);
        body.put("priority", p.getInt("priority", 0));
        body.put("bitRate", p.getInt("bitRate", 0));
        body.put("noInputLimitTime", p.getInt("noInputLimitTime", 0));
        body.put("archived", p.getBoolean("archived", false));
        if (p.get("orientation") != null) {
            body.put("orientation", String.valueOf(p.get("orientation")));
        }
        if (!TextUtils.isEmpty(mCloudId)) {
            body.put("cid", mCloudId);
        }
        body.put("resolutionId", mResolutionID);
        body.put("isAhead", mIsAhead);
        body.put("accessKeyId", HmcpManager.getInstance().getAccessKeyId());
        body.put("channelId", HmcpManager.getInstance().getChannelId());
        if (mUserInfo != null) {
            body.put("userId", mUserInfo.userId);
            body.put("userToken", mUserInfo.userToken);
        }
        body.put("configInfo", mConfigInfo);
        return body;
    }

    /** Asks the server for a cloud service; reconnect 1 keeps the cloud id of the session. */
    public void getCloudService(final int isReconnect, final int type) {
        final long start = System.currentTimeMillis();
        setStartNetData("cloudService", url("/hmcp/cloudService"), start);
        requestingV2 = true;
        post(url("/hmcp/cloudService"), sessionBody(), new JsonCallback() {
            @Override
            public void onResult(JSONObject result, String error) {
                requestingV2 = false;
                if (isStopPlay) {
                    return;
                }
                if (result == null || result.getIntValue("code") != 0) {
                    String msg = result == null ? error : result.getString("msg");
                    setResultNetData("cloudService", "fail", msg, start);
                    HmcpVideoView.setCloudServiceSuccess(false);
                    CountlyUtil.recordErrorEvent("getCloudService fail: " + msg);
                    mListener.showRetryPrompt("prompt_hmcp_error", result == null ? "100099002" : result.getString("errorCode"), msg);
                    return;
                }
                setResultNetData("cloudService", "success", "", start);
                HmcpVideoView.setCloudServiceSuccess(true);
                onCloudService(result, type);
            }
        });
    }

    private void onCloudService(JSONObject result, int type) {
        mCloudId = result.getString("cid");
        mAccessUrl = result.getString("accessUrl");
        if (result.containsKey("frameDelayInterval")) {
            reportFrameDelayInterval = result.getIntValue("frameDelayInterval");
        }
        HmcpManager.getInstance().setCloudId(mCloudId);
        CountlyUtil.mCloudID = mCloudId;
        HmcpRequestManager.clientISP = result.getString("clientISP");
        HmcpRequestManager.clientProvince = result.getString("clientProvince");
        HmcpRequestManager.clientCity = result.getString("clientCity");

        HashMap<String, String> metaInfos = new HashMap<>();
        JSONObject metas = result.getJSONObject("metaInfos");
        if (metas != null) {
            for (Map.Entry<String, Object> e : metas.entrySet()) {
                metaInfos.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        List<TipsInfo> tips = parseList(result.getJSONArray("tips"), TipsInfo.class);
        List<IntroImageInfo> intro = parseList(result.getJSONArray("introImages"), IntroImageInfo.class);
        Map<String, List<ResolutionInfo>> resolutionMap = new HashMap<>();
        JSONObject resolutions = result.getJSONObject("resolutions");
        if (resolutions != null) {
            for (String key : resolutions.keySet()) {
                resolutionMap.put(key, parseList(resolutions.getJSONArray(key), ResolutionInfo.class));
            }
        }
        mListener.onReceiveMetaInfos(META_OK, metaInfos, tips, resolutionMap, intro);
        String resolutionId = result.getString("resolutionId");
        boolean first = firstCloudService;
        firstCloudService = false;
        mListener.onGetCloudServiceSuccess(result.getString("ad"), first, resolutionId == null ? "" : resolutionId);
        connect2Access(type);
    }

    private static <T> List<T> parseList(JSONArray array, Class<T> type) {
        if (array == null) {
            return new ArrayList<>();
        }
        return JSON.parseArray(array.toJSONString(), type);
    }

    /** Opens the access channel of the cloud service; type 1 is a reconnect. */
    public void connect2Access(final int type) {
        if (!allowConnect2Access || TextUtils.isEmpty(mAccessUrl) || mWebSocket == null) {
            return;
        }
        final long start = System.currentTimeMillis();
        setStartNetData("access", mAccessUrl, start);
        mWebSocket.connect2Access(mAccessUrl, new WebSocketManager.SimpleInstanceConnectionHandler() {
            @Override
            public void onConnect(boolean isReconnect) {
                setResultNetData("access", "success", "", start);
                JSONObject register = new JSONObject();
                register.put("type", 1);
                JSONObject payload = new JSONObject();
                payload.put("cid", mCloudId);
                payload.put("cToken", mParams == null ? null : mParams.getString("cToken"));
                payload.put("reconnect", type == 1 || isReconnect);
                register.put("payload", payload.toJSONString());
                mWebSocket.sendTextMessage(WebSocketManager.WebSocketType.TYPE_ACCESS, register.toJSONString(), false);
                if (type == 1 || isReconnect) {
                    mListener.onResponse(1, "");
                }
            }

            @Override
            public void onTextMessage(String message) {
                mListener.handleMessage(message);
            }

            @Override
            public void onHeartBeatSuccess() {
                mListener.onResponse(2, "");
            }

            @Override
            public void onDisconnect(int code, String reason, boolean isReconnect) {
                setResultNetData("access", "fail", code + ":" + reason, start);
                if (!isStopPlay) {
                    mListener.onResponse(-1, reason);
                }
            }
        });
    }

    public void getReCloudServiceRequestV2() {
        getCloudService(1, 1);
    }

    /** Ends the session on the server and closes the channels. */
    public void stopCloudService() {
        isStopPlay = true;
        if (!TextUtils.isEmpty(mCloudId)) {
            JSONObject body = new JSONObject();
            body.put("cid", mCloudId);
            post(url("/hmcp/stopService"), body, null);
        }
        if (mWebSocket != null) {
            mWebSocket.disconnect();
        }
        if (speedTester != null) {
            speedTester.stopSpeedTest = true;
        }
    }

    public void switchResolution(String resolutionId, int appId) {
        JSONObject body = new JSONObject();
        body.put("cid", mCloudId);
        body.put("resolutionId", resolutionId);
        body.put("appId", appId);
        post(url("/hmcp/switchResolution"), body, new JsonCallback() {
            @Override
            public void onResult(JSONObject result, String error) {
                if (result == null || result.getIntValue("code") != 0) {
                    mListener.onResponse(201, result == null ? error : result.getString("msg"));
                }
            }
        });
    }

    public void updateGameUID(Bundle bundle, final OnUpdataGameUIDListener listener) {
        final String cToken = bundle.getString("cToken");
        JSONObject body = new JSONObject();
        body.put("cid", mCloudId);
        for (String key : bundle.keySet()) {
            body.put(key, String.valueOf(bundle.get(key)));
        }
        post(url("/hmcp/updateGameUID"), body, new JsonCallback() {
            @Override
            public void onResult(JSONObject result, String error) {
                // later cloud-service requests of this session (reconnect, refresh) send the new token
                if (result != null && result.getIntValue("code") == 0 && mParams != null && !TextUtils.isEmpty(cToken)) {
                    mParams.putString("cToken", cToken);
                }
                if (listener == null) {
                    return;
                }
                if (result == null) {
                    listener.fail(error);
                } else {
                    listener.success(result.getIntValue("code") == 0);
                }
            }
        });
    }

    public void requestStartLiving(String cloudId, String gameId, String roomId, final OnLivingListener l) {
        JSONObject body = new JSONObject();
        body.put("cid", cloudId);
        body.put("gameId", gameId);
        body.put("roomId", roomId);
        // the outcome arrives on the access channel (operation 51)
        post(url("/hmcp/living/start"), body, new JsonCallback() {
            @Override
            public void onResult(JSONObject result, String error) {
                if (result == null && l != null) {
                    l.start(false, error);
                }
            }
        });
    }

    public void requestStopLiving(String cloudId, String gameId, final OnLivingListener l) {
        JSONObject body = new JSONObject();
        body.put("cid", cloudId);
        body.put("gameId", gameId);
        post(url("/hmcp/living/stop"), body, new JsonCallback() {
            @Override
            public void onResult(JSONObject result, String error) {
                if (result == null && l != null) {
                    l.stop(false, error);
                }
            }
        });
    }

    public void requestPinCode(String cloudId, final OnContronListener listener) {
        JSONObject body = new JSONObject();
        body.put("cid", cloudId);
        // the pin arrives on the access channel (operation 52)
        post(url("/hmcp/pinCode"), body, new JsonCallback() {
            @Override
            public void onResult(JSONObject result, String error) {
                if (result == null && listener != null) {
                    listener.pinCodeResult(false, "", "", error);
                }
            }
        });
    }

    /** Asks to control the instance behind pinCode; the grant opens its access channel. */
    public void requestContron(String pinCode, String marketId, final OnContronListener listener,
                               final OnGetContronResultListener resultListener) {
        JSONObject body = new JSONObject();
        body.put("pin", pinCode);
        body.put("marketId", marketId);
        if (mUserInfo != null) {
            body.put("userId", mUserInfo.userId);
        }
        isStopPlay = false;
        post(url("/hmcp/contron"), body, new JsonCallback() {
            @Override
            public void onResult(JSONObject result, String error) {
                if (result == null || result.getIntValue("code") != 0) {
                    if (listener != null) {
                        listener.contronResult(false, result == null ? error : result.getString("msg"));
                    }
                    return;
                }
                ContronResult contronResult = new ContronResult();
                contronResult.pkgName = result.getString("pkgName");
                if (resultListener != null) {
                    resultListener.getContronResult(contronResult);
                }
                mCloudId = result.getString("cid");
                mAccessUrl = result.getString("accessUrl");
                HmcpManager.getInstance().setCloudId(mCloudId);
                connect2Access(0);
            }
        });
    }

    public void speedTest(String url, int type, FileDownloadUtil.OnSpeedTestCompletionListener listener) {
        speedTester = new FileDownloadUtil();
        speedTester.speedTest(url, listener);
    }

    public void setStartNetData(String name, String url, long time) {
        synchronized (netText) {
            netText.add(name + " start " + url);
        }
    }

    public void setResultNetData(String name, String result, String msg, long startTime) {
        synchronized (netText) {
            netText.add(name + " " + result + " " + (System.currentTimeMillis() - startTime) + "ms"
                    + (TextUtils.isEmpty(msg) ? "" : " " + msg));
        }
    }

    public ArrayList getNetText() {
        synchronized (netText) {
            return new ArrayList<>(netText);
        }
    }

    public void clearNetText() {
        synchronized (netText) {
            netText.clear();
        }
    }
}
