package com.lornelia.base.communication.websocket;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * One OkHttp websocket: opens the URL and hands every event to the handler; sends text or bytes;
 * closeBySelf() closes with code 1000 and stops reporting the socket's later events.
 */
public class WebSocketClientImp extends WebSocketListener {
    private final OkHttpClient mClient;
    private final WebSocketClient.WebSocketHandler mHandler;
    private WebSocket mWebSocket;
    private volatile boolean mClosedBySelf;

    public WebSocketClientImp(OkHttpClient client, WebSocketClient.WebSocketHandler handler) {
        mClient = client;
        mHandler = handler;
    }

    public void connect(String url) {
        mWebSocket = mClient.newWebSocket(new Request.Builder().url(url).build(), this);
    }

    public boolean sendObject(Object message) {
        if (mWebSocket == null || mClosedBySelf) return false;
        if (message instanceof ByteString) return mWebSocket.send((ByteString) message);
        if (message instanceof byte[]) return mWebSocket.send(ByteString.of((byte[]) message));
        return mWebSocket.send(String.valueOf(message));
    }

    public void closeBySelf() {
        mClosedBySelf = true;
        if (mWebSocket != null) {
            mWebSocket.close(1000, "close by self");
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        if (!mClosedBySelf) mHandler.preParseOnOpen(webSocket, response);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        if (!mClosedBySelf) mHandler.preParseOnMessage(webSocket, text);
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        if (!mClosedBySelf) mHandler.preParseOnMessage(webSocket, bytes);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        if (!mClosedBySelf) mHandler.preParseOnClosing(webSocket, code, reason);
        webSocket.close(code == 1005 ? 1000 : code, reason);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        if (!mClosedBySelf) mHandler.preParseOnClosed(webSocket, code, reason);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        if (!mClosedBySelf) mHandler.preParseOnFailure(webSocket, t, response);
    }
}
