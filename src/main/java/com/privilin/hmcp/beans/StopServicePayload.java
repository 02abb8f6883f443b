package com.privilin.hmcp.beans;

/** Payload of the stop-service operation. */
public class StopServicePayload {
    /**
     * Same shape as PauseServicePayload; only operation tells them apart.
     */
    public int operation;
    public Data data;

    public static class Data {
        public String timeStr;
        public String endTimeText;
    }
}
