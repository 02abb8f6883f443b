/*
 * Runs a second, independent WebSocket connection with the same lifecycle as
 * WebSocketClientWrapper: initOkhttpClient, then setWebSocketHandleStub, then connect, after which
 * the handler relays every socket event to the stub. Its fields, including the static
 * hasConnected, are separate from the other class, so the two connections report state
 * independently. Log lines use isconnect10 to isconnect14 to tell this connection's state changes
 * apart from the other's.
 */
package com.lornelia.base.communication.websocket.business;

import android.util.Log;

import com.lornelia.base.communication.websocket.AbstractWebSocketHandleStub;
import com.lornelia.base.communication.websocket.WebSocketClient;
import com.lornelia.base.communication.websocket.WebSocketClientWrapper;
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
public class WebSocketClientWrapperIp {

    private static final String TAG = "WebSocket ClientWrapper ";

    /**
     * Holds a WebSocketClientWrapper, not an instance of this class, so getInstance hands out an
     * object whose fields are not this class's.
     */
    private static final WebSocketClientWrapper INSTANCE = new WebSocketClientWrapper();


    /**
     * Null until connect; send dereferences it directly, so it needs an earlier connect call.
     */
    private WebSocketClient mWebSocketClient;

    private AbstractWebSocketHandleStub mWebSocketHandleStub;
    private OkHttpClient innerOkhttpClient;

    /**
     * Shared across all instances of this class; it survives failure and close and is cleared only
     * by disConnect.
     */
    private static boolean hasConnected = false;
    private boolean isConnected = false;

    private WebSocketClient.WebSocketHandler mWebSocketHandler = new WebSocketClient.WebSocketHandler() {

        @Override
        public void preParseOnOpen(WebSocket webSocket, Response response) {

            if (mWebSocketHandleStub != null) {
                mWebSocketHandleStub.handleConnect(webSocket, response);
                // Skipped when no stub is set, leaving both flags unchanged on that open.
                isConnected = true;
                hasConnected = true;
                Log.i("新通讯","isconnect10 = " + isConnected);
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
            // Set false even without a stub, so a failed socket never reads as connected.
            isConnected = false;
            Log.i("新通讯","isconnect12 = " + isConnected);

        }

        @Override
        public void preParseOnClosing(WebSocket webSocket, int code, String reason) {
            // Closing and closed both route to handleCloseInfo, so the stub may see one close
            // twice; only closed clears isConnected.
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
            Log.i("新通讯","isconnect11 = " + isConnected);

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
            // Checked before building a client, so a missing OkHttpClient leaves the previous
            // client in place.
            throw new IllegalStateException("Not initialized OkhttpClient");
        }
        mWebSocketClient = new WebSocketClient(innerOkhttpClient, url, mWebSocketHandler);
        // Without a stub the client is stored but not opened; a later setWebSocketHandleStub does
        // not open it, so connect must be called again.
        if (mWebSocketHandleStub != null) {
            mWebSocketClient.connect();
        }
    }

    // Does nothing.
    public void connect(String url, boolean flag) {
    }


    /**
     * Resets the flags even with no client and keeps the client reference, so isSocketExist
     * afterwards reads the closed client's own state.
     */
    public void disConnect() {
        if (mWebSocketClient != null) {
            mWebSocketClient.disConnect();
        }
        isConnected = false;
        Log.i("新通讯","isconnect13 = " + isConnected);
        hasConnected = false;
    }

    public boolean isConnected(){
        Log.i("新通讯","isconnect14 = " + isConnected);
        return isConnected;
    }
    public boolean isSocketExist(){
        return mWebSocketClient !=null&&mWebSocketClient.isSocketExist();
    }



    public boolean send(Object message) {
        GSLog.info(TAG + " send: " + message);
        return mWebSocketClient.send(message);
    }


    /**
     * initListener runs on every non-null assignment, including setting the same stub again.
     */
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
