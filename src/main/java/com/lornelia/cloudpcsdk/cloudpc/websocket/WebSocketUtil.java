package com.lornelia.cloudpcsdk.cloudpc.websocket;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lornelia.base.communication.websocket.WebSocketClientWrapper;
import com.lornelia.cloudpcsdk.cloudpc.utils.PreferenceUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Starts and stops the queue websocket of the logged-in user and holds the push state the
 * screens read back (resource ready, assist queue ready, queue reminder, the countdown).
 * The URL is the SDK setting "SDK_Wss_Url" (default the service's socket host); the user's
 * name and token (and the partner's wss token when there is one) go in the query.
 */
public class WebSocketUtil {
    public static final String KEY_WSS_URL = "SDK_Wss_Url";
    public static final String DEFAULT_WSS_URL = "wss://socket.service.example/cloudpc";

    private static WebSocketHandle sHandle;
    private static boolean sIsWaitSuccess;
    private static boolean sIsWaitSuccessNoNumber;

    public static synchronized void startConnect(Context context) {
        Context app = context.getApplicationContext();
        String uname = (String) PreferenceUtil.get(app, "UserPhoneNum", "");
        // Without a stored user name nothing connects, and any existing connection is left as it
        // is.
        if (TextUtils.isEmpty(uname)) {
            return;
        }
        WebSocketClientWrapper wrapper = WebSocketClientWrapper.getInstance();
        // One handle lives for the process, so its push state survives reconnects.
        if (sHandle == null) {
            sHandle = new WebSocketHandle(app);
        }
        // OkHttp pings are off (interval 0) and failed connects are not retried; liveness is left
        // to the handle's keep-alive.
        wrapper.initOkhttpClient(new OkHttpClient.Builder()
                .pingInterval(0, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build());
        wrapper.setWebSocketHandleStub(sHandle);
        // The stored URL overrides the default; parameters are appended, so a query already in the
        // URL is kept.
        Uri.Builder url = Uri.parse((String) PreferenceUtil.get(app, KEY_WSS_URL, DEFAULT_WSS_URL)).buildUpon()
                .appendQueryParameter("uname", uname)
                .appendQueryParameter("token", (String) PreferenceUtil.get(app, "UserToken", ""));
        String wssToken = (String) PreferenceUtil.get(app, "userWssToken", "");
        if (!TextUtils.isEmpty(wssToken)) {
            url.appendQueryParameter("wss_token", wssToken);
        }
        wrapper.connect(url.build().toString());
        // Started after connect is requested; disConnect stops it.
        sHandle.startKeepAlive();
    }

    public static synchronized void disConnect() {
        // The handle is kept after disconnect, so its push state can still be read.
        WebSocketClientWrapper.getInstance().disConnect();
        if (sHandle != null) {
            sHandle.stopKeepAlive();
        }
    }

    /** Asks the keep-alive thread for an early check of the link. */
    public static void checkIsConnect() {
        if (sHandle != null) {
            sHandle.checkIsConnect();
        }
    }

    public static WebSocketHandle getHandle() {
        return sHandle;
    }

    /**
     * These getters read back null or 0 before the first startConnect.
     */
    public static DataBean.WaitSucc getWaitSucData() {
        return sHandle == null ? null : sHandle.getWaitSucData();
    }

    public static DataBean.AutomaticQueueRes getAssistWaitSucData() {
        return sHandle == null ? null : sHandle.getmAutomaticQueueSuccess();
    }

    public static DataBean.QueuePushRes getQueuePushSucData() {
        return sHandle == null ? null : sHandle.getQueuePushRes();
    }

    public static int getTimeCount() {
        return sHandle == null ? 0 : sHandle.getmTimeCount();
    }

    public static void setTimeCount(int count) {
        if (sHandle != null) sHandle.setmTimeCount(count);
    }

    public static void setWaitSucNofifyFlag(boolean flag) {
        if (sHandle != null) sHandle.setmWaitSucNotifyFlag(flag);
    }

    /**
     * These flags live here, not in the handle, and neither startConnect nor disConnect resets
     * them.
     */
    public static boolean getIsWaitSuccess() {
        return sIsWaitSuccess;
    }

    public static void setIsWaitSuccess(boolean waitSuccess) {
        sIsWaitSuccess = waitSuccess;
    }

    public static boolean isIsWaitSuccessNoNUmber() {
        return sIsWaitSuccessNoNumber;
    }

    public static void setIsWaitSuccessNoNUmber(boolean noNumber) {
        sIsWaitSuccessNoNumber = noNumber;
    }
}
