package com.privilin.hmcp.beans;

import com.privilin.hmcp.business.WebSocketManager;

/**
 * Progress flags of one cloud-play session, folded into a status code for reports: each step
 * that succeeded sets one digit.
 */
public class CloudPlayInfo {
    public boolean isGetCloudServiceSuccess;
    public boolean isGetStreamUrlSuccess;
    public int pingCount;
    public int pongCount;
    /**
     * Empty until toStatusCode runs; reset clears it back to empty.
     */
    public String reportStatusCode = "";
    /**
     * reset leaves this in place, so the channel digit can still be computed after a reset.
     */
    protected WebSocketManager webSocketManager;

    public void setWebSocketManager(WebSocketManager webSocketManager) {
        this.webSocketManager = webSocketManager;
    }

    public void reset() {
        isGetCloudServiceSuccess = false;
        isGetStreamUrlSuccess = false;
        pingCount = 0;
        pongCount = 0;
        reportStatusCode = "";
    }

    /** Pings were answered: at most one ping is still outstanding. */
    public boolean isPingPongNormal() {
        // E.g. 5 pings and 4 pongs is normal; 5 pings and 3 pongs is not.
        return pingCount - pongCount <= 1;
    }

    /**
     * Digits in order: cloud service, stream URL, access channel connected, ping/pong. With no
     * manager set, the third digit is always 0. The result is also kept in reportStatusCode.
     */
    public String toStatusCode() {
        StringBuilder sb = new StringBuilder();
        sb.append(isGetCloudServiceSuccess ? 1 : 0);
        sb.append(isGetStreamUrlSuccess ? 1 : 0);
        sb.append(webSocketManager != null && webSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_ACCESS) ? 1 : 0);
        sb.append(isPingPongNormal() ? 1 : 0);
        reportStatusCode = sb.toString();
        return reportStatusCode;
    }
}
