package com.privilin.hmcp.beans;

/** Payload of the pause-service operation. */
public class PauseServicePayload {
    /**
     * Same shape as StopServicePayload; only operation tells them apart.
     */
    public int operation;
    public Data data;

    public static class Data {
        public String timeStr;
        public String endTimeText;
    }
}
