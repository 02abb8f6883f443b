package com.privilin.hmcp.rtc.widgets.beans;

import com.privilin.hmcp.beans.CloudPlayInfo;

/** CloudPlayInfo with the WebRTC connection steps. */
public class RtcCloudPlayInfo extends CloudPlayInfo {
    public boolean isSignalConnectSuccess;
    public boolean isReceiveOffer;
    public boolean isSendAnswer;
    public boolean isSendCandidate;
    public boolean isReceiveCandidate;
    public boolean isWebrtcConnectSuccess;
    public boolean isWebrtcConnectFailed;
    public boolean isWebrtcConnectTimeout;

    @Override
    public void reset() {
        // Base steps are cleared first, then the eight WebRTC steps, so a new session starts with
        // all flags at 0.
        super.reset();
        isSignalConnectSuccess = false;
        isReceiveOffer = false;
        isSendAnswer = false;
        isSendCandidate = false;
        isReceiveCandidate = false;
        isWebrtcConnectSuccess = false;
        isWebrtcConnectFailed = false;
        isWebrtcConnectTimeout = false;
    }

    @Override
    public String toStatusCode() {
        // Each flag adds one digit, 1 or 0, after the base code in this order. For example, signal
        // connected and offer received only gives base + "11000000". The result is also kept in
        // reportStatusCode.
        StringBuilder sb = new StringBuilder(super.toStatusCode());
        sb.append(isSignalConnectSuccess ? 1 : 0)
                .append(isReceiveOffer ? 1 : 0)
                .append(isSendAnswer ? 1 : 0)
                .append(isSendCandidate ? 1 : 0)
                .append(isReceiveCandidate ? 1 : 0)
                .append(isWebrtcConnectSuccess ? 1 : 0)
                .append(isWebrtcConnectFailed ? 1 : 0)
                .append(isWebrtcConnectTimeout ? 1 : 0);
        reportStatusCode = sb.toString();
        return reportStatusCode;
    }
}
