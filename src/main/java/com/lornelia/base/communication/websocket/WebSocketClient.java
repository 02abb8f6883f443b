/*
 * Thin client over WebSocketClientImp. connect builds a new impl from the given OkHttpClient and
 * handler and opens the URL; if either step throws, the handler gets preParseOnFailure with a
 * wrapped throwable. disConnect closes the impl and drops it, after which send returns false.
 * ConnectFailCode holds the codes used as keys for close-code text.
 */
package com.lornelia.base.communication.websocket;

import com.lornelia.gamestream.core.utils.GSLog;

import javax.net.ssl.TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

/**
 * 主线程中调用
 *
 */
public class WebSocketClient {
    private static final String TAG = "WebSocketClient";

    /**
     * http连接请求的默认状态码
     */
    public static class ConnectFailCode {
        /**
         * NONE means connect caught no exception; the other values key the close-code text in
         * AbstractWebSocketHandleStub.
         */
        public static final int NONE = 0;

        public static final int RECEIVE_NO_REPLAY_FROM_SERVER = 1;
        public static final int BAD_HEADER = 2;
        public static final int NO_HEADER = 3;
        public static final int EOF_EXCEPTION = 4;
        public static final int SSL_EXCEPTION = 5;
        public static final int SOCKET_TIME_OUT = 6;
        public static final int HTTP_STATUS_ERROR = 7;
        public static final int UNKNOWN = 9;

        public static final int CLOSE_BY_SELF = 8; // 自己关的

        /**
         * 当前不能发起连接的错误码
         */
        public static final int CONNECTION_REFUSE = 744;
        public static final int LOGIN_FAIL = 751;
        public static final int EXIST_CONNECTION = 747;
    }

    private final String mUrl;

    private static TrustManager[] sTrustManager;

    private WebSocketClientImp mSocket;
    private OkHttpClient mOkhttpClient;
    private final WebSocketHandler mWebSocketHandler;

    public static void setTrustManager(TrustManager[] trustManager) {
        sTrustManager = trustManager;
    }

    public WebSocketClient(OkHttpClient okhttpClient, String url, WebSocketHandler listener) {
        mOkhttpClient = okhttpClient;
        mUrl = url;
        mWebSocketHandler = listener;
    }

    /**
     * Each call builds a new impl and assigns it to mSocket. failCode changes only in the catch,
     * so the failure callback fires only when construction or connect(mUrl) threw, with null
     * socket and response.
     */
    public void connect() {

        int failCode = ConnectFailCode.NONE;
        Throwable failThrowable = null;
        try {
            mSocket = new WebSocketClientImp(mOkhttpClient, mWebSocketHandler);
            mSocket.connect(mUrl);
        } catch (Exception e) {
            failThrowable = new Throwable(e);
            failCode = ConnectFailCode.UNKNOWN;

        }

        if (failCode != ConnectFailCode.NONE) {
            mWebSocketHandler.preParseOnFailure(null, failThrowable, null);
        }
    }

    /**
     * Closes, then clears mSocket, so isSocketExist turns false and repeated calls do nothing.
     */
    public void disConnect() {
        if (mSocket != null) {
            mSocket.closeBySelf();
            mSocket = null;
        }
    }

    /**
     * Reports only whether an impl is held, not whether the link is open; it stays true after
     * connect(mUrl) has thrown, since mSocket was already assigned.
     */
    public boolean isSocketExist() {
        return mSocket != null;
    }

    /**
     * 子线程或者主线程均可发送消息
     *
     * @param object 消息对象，可以是字节或者字符串对象
     */
    public boolean send(Object object) {
        if (mSocket != null) {
            // Returns the impl's result; false is returned when there is no impl.
            return mSocket.sendObject(object);
        } else {
            GSLog.info("WebSocketClientSocket not connected");
        }
        return false;
    }

    public WebSocketHandler getListener() {
        return mWebSocketHandler;
    }

    /**
     * Callbacks handed to the impl; connect itself calls preParseOnFailure when setup throws.
     */
    public interface WebSocketHandler {

        void preParseOnOpen(WebSocket webSocket, Response response);

        void preParseOnFailure(WebSocket webSocket, Throwable t, Response response);

        void preParseOnClosing(WebSocket webSocket, int code, String reason);

        void preParseOnClosed(WebSocket webSocket, int code, String reason);

        void preParseOnMessage(WebSocket webSocket, String text);

        void preParseOnMessage(WebSocket webSocket, ByteString bytes);
    }
}
