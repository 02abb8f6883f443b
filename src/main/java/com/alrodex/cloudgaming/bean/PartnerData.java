package com.alrodex.cloudgaming.bean;

/**
 * The partner (channel) data stored on the first launch.
 */
public class PartnerData {
    /**
     * This is a plain holder. Each of the three strings stays null until its setter runs, and
     * nothing here checks them.
     */
    private String appKey;
    private String partnalId;
    private String channelId;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getPartnalId() {
        return partnalId;
    }

    public void setPartnalId(String partnalId) {
        this.partnalId = partnalId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
