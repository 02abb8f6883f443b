package com.lornelia.magicmirror;

/** The identity the analytics SDK reports under: app key, channel, partner and OAID. */
public class MagicMirrorParams {
    /**
     * A plain holder with no checks. Any field may be null, and init stores it as is.
     */
    private String appKey;
    private String channelId;
    private String partnerId;
    private String oaid;

    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public String getChannelId() { return channelId; }
    public void setChannelId(String channelId) { this.channelId = channelId; }
    public String getPartnerId() { return partnerId; }
    public void setPartnerId(String partnerId) { this.partnerId = partnerId; }
    public String getOaid() { return oaid; }
    public void setOaid(String oaid) { this.oaid = oaid; }
}
