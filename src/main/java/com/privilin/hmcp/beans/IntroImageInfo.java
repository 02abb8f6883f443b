package com.privilin.hmcp.beans;

/** Introduction image shown while the instance loads. */
public class IntroImageInfo {
    /**
     * HmcpRequest builds these from the introImages array of the cloud-service answer.
     */
    public String url;
    public String orientation;
    public int duration;
}
