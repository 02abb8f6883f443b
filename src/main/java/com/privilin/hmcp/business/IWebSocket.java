package com.privilin.hmcp.business;

/** The three websocket channels of a session: access, instance input and instance record. */
public interface IWebSocket {
    void sendTextMessage(WebSocketManager.WebSocketType type, String msg);

    /**
     * isUserOperation decides whether the send counts toward getLastUserOperationTimestamp.
     */
    void sendTextMessage(WebSocketManager.WebSocketType type, String msg, boolean isUserOperation);

    void sendBinaryMessage(WebSocketManager.WebSocketType type, byte[] data);

    boolean isConnect(WebSocketManager.WebSocketType type);

    void connect2Access(String url, WebSocketManager.SimpleInstanceConnectionHandler handler);

    void connect2Instance(String url, WebSocketManager.SimpleInstanceConnectionHandler handler);

    void connect2InstanceWsServer(String url, WebSocketManager.SimpleInstanceConnectionHandler handler);

    void disconnect();

    void disconnect2Instance();

    void disconnect2InstanceWsServer();

    /**
     * Wall-clock milliseconds of the last send counted as a user operation; 0 before any.
     */
    long getLastUserOperationTimestamp();
}
