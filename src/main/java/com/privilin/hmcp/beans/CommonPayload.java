package com.privilin.hmcp.beans;

import java.util.List;

/** Payload of the queue messages (operations 6, 7, 1000). */
public class CommonPayload {
    /**
     * operation picks which queue message this is; data holds its details.
     */
    public int operation;
    public CommonPayloadData data;

    public static class CommonPayloadData {
        public int index;
        public String timeStr;
        public List<Object> queues;
    }
}
