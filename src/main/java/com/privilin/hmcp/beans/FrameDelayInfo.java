package com.privilin.hmcp.beans;

/** One sample of the frame delay measured by the player. */
public class FrameDelayInfo {
    /**
     * All fields are public and keep Java defaults until filled.
     */
    public int frameNo;
    public int delay;
    public int reserve;
    public float decodingAndRenderingTime;
    public long timestamp;
}
