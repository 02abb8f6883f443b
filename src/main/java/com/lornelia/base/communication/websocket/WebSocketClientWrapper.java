/*
 * Keeps one OkHttp WebSocket connection behind a process-wide singleton and relays its lifecycle
 * callbacks to a pluggable AbstractWebSocketHandleStub. Callers must supply the OkHttpClient
 * through initOkhttpClient and set the stub before calling connect, which otherwise builds the
 * client but never opens it. The inner handler forwards every open, message, failure and close
 * event to the stub and updates two flags: isConnected tracks the live socket, while the static
 * hasConnected records that an open happened and is cleared only by disConnect.
 */
package com.lornelia.base.communication.websocket;

import android.util.Log;

import com.lornelia.gamestream.core.utils.GSLog;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

/**
 * <pre>
 *     desc   : OkHttp WebSocket 连接管理
 * </pre>
 */
public class WebSocketClientWrapper {

    private static final String TAG = "WebSocket ClientWrapper ";

    private static final WebSocketClientWrapper INSTANCE = new WebSocketClientWrapper();


    /**
     * Replaced with a fresh client on every connect call and null until the first one, so send
     * must not run before connect.
     */
    private WebSocketClient mWebSocketClient;

    private AbstractWebSocketHandleStub mWebSocketHandleStub;
    private OkHttpClient innerOkhttpClient;

    /**
     * Static, so it is shared by every instance; it is set on open and reset only in disConnect,
     * not on failure or close.
     */
    private static boolean hasConnected = false;
    private boolean isConnected = false;

    private WebSocketClient.WebSocketHandler mWebSocketHandler = new WebSocketClient.WebSocketHandler() {

        @Override
        public void preParseOnOpen(WebSocket webSocket, Response response) {

            if (mWebSocketHandleStub != null) {
                mWebSocketHandleStub.handleConnect(webSocket, response);
                // The flags are set only when a stub is present, so an open with no stub leaves
                // isConnected false.
                isConnected = true;
                hasConnected = true;
                Log.i("新通讯","isconnect0 = " + isConnected);
            }
        }

        @Override
        public void preParseOnMessage(WebSocket webSocket, String text) {
            if (mWebSocketHandleStub != null) {

                mWebSocketHandleStub.handleMessage(webSocket, text);
            }
        }

        @Override
        public void preParseOnMessage(WebSocket webSocket, ByteString bytes) {
            if (mWebSocketHandleStub != null) {
                mWebSocketHandleStub.handleMessage(webSocket, bytes);
            }
        }

        @Override
        public void preParseOnFailure(WebSocket webSocket, Throwable t, Response response) {
            if (mWebSocketHandleStub != null) {
                mWebSocketHandleStub.handleFailure(webSocket, t, response);
            }
            isConnected = false;
            Log.i("新通讯","isconnect2 = " + isConnected);


        }

        @Override
        public void preParseOnClosing(WebSocket webSocket, int code, String reason) {
            if (mWebSocketHandleStub != null) {
                mWebSocketHandleStub.handleCloseInfo(webSocket, code, reason);
            }
        }

        @Override
        public void preParseOnClosed(WebSocket webSocket, int code, String reason) {
            if (mWebSocketHandleStub != null) {
                mWebSocketHandleStub.handleCloseInfo(webSocket, code, reason);
            }
            isConnected = false;
            Log.i("新通讯","isconnect1 = " + isConnected);


        }


    };


    public static WebSocketClientWrapper getInstance() {
        return INSTANCE;
    }


    public void initOkhttpClient(OkHttpClient client) {
        this.innerOkhttpClient = client;
    }


    public void connect(String url) {
        if (innerOkhttpClient == null) {
            // Thrown before any state changes, so initOkhttpClient has to run first.
            throw new IllegalStateException("Not initialized OkhttpClient");
        }
        mWebSocketClient = new WebSocketClient(innerOkhttpClient, url, mWebSocketHandler);
        // Without a stub the new client is built and stored but not connected, and a later
        // setWebSocketHandleStub does not start it.
        if (mWebSocketHandleStub != null) {
            mWebSocketClient.connect();
        }
    }

    // Does nothing.
    public void connect(String url, boolean flag) {
    }


    public void disConnect() {
        if (mWebSocketClient != null) {
            mWebSocketClient.disConnect();
        }
        // Both flags are reset even when no client existed.
        isConnected = false;
        Log.i("新通讯","isconnect3 = " + isConnected);
        hasConnected = false;
    }

    public boolean isConnected(){
        Log.i("新通讯","isconnect4 = " + isConnected);
        return isConnected;
    }
    public boolean isSocketExist(){
        // False until connect has created a client; after that it defers to the client's own
        // check.
        return mWebSocketClient !=null&&mWebSocketClient.isSocketExist();
    }



    public boolean send(Object message) {
        GSLog.info(TAG + " send: " + message);
        return mWebSocketClient.send(message);
    }


    public void setWebSocketHandleStub(AbstractWebSocketHandleStub webSocketHandleStub) {

        mWebSocketHandleStub = webSocketHandleStub;
        if (mWebSocketHandleStub != null) {

            mWebSocketHandleStub.initListener();
        }
    }

    public AbstractWebSocketHandleStub getWebSocketHandleStub() {
        return mWebSocketHandleStub;
    }

    public boolean hasConnected() {
        return hasConnected;
    }
}
