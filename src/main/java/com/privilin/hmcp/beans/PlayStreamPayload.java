package com.privilin.hmcp.beans;

/** Payload of the stream-ready operation (5/55) and the other data-carrying operations. */
public class PlayStreamPayload {
    public int operation;
    /**
     * code comes with operation; the details live in data.
     */
    public int code;
    public PlayStreamPayloadData data;
}
