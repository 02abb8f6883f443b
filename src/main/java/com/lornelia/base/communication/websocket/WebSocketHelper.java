/*
 * Builds the WebSocket URL for an IP, choosing the test or production endpoint by develop mode.
 */
package com.lornelia.base.communication.websocket;

import com.lornelia.base.components.AppInfo;

public class WebSocketHelper {
    private static final String DEBUG_WSS_URL = "wss://socket-test.example/ipClient?ip=";
    private static final String RELEASE_WSS_URL = "wss://socket.example/ipClient?ip=";

    public static String getWssUrl(String ip) {
        // The ip is appended unencoded, so "abc" gives a URL ending in "?ip=abc".
        return (AppInfo.isDevelopMode() ? DEBUG_WSS_URL : RELEASE_WSS_URL) + ip;
    }

    private static WebSocketHelper Instance = new WebSocketHelper();

    public WebSocketHelper getInstance(){
        return Instance;
    }
}
