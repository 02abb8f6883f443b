package com.privilin.hmcp.beans;

/** A tip shown while waiting. */
public class TipsInfo {
    /**
     * Built from the tips array of the cloud-service answer; an answer without that array gives an
     * empty list.
     */
    public String content;
    public int duration;
}
