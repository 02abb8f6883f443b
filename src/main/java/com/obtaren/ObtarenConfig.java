package com.obtaren;

/** The analytics agent's start-up settings. */
public class ObtarenConfig {
    /**
     * A null app key or channel is stored as "", so init never writes null to the preferences.
     */
    private String appKey = "";
    private String channel = "";
    private boolean autoTrackPageView;
    /**
     * Profile capture is on by default. Page-view tracking is off.
     */
    private boolean autoProfile = true;
    private EncryptEnum encryptType = EncryptEnum.EMPTY;

    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey == null ? "" : appKey; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel == null ? "" : channel; }
    public boolean isAutoTrackPageView() { return autoTrackPageView; }
    public void setAutoTrackPageView(boolean autoTrackPageView) { this.autoTrackPageView = autoTrackPageView; }
    public boolean isAutoProfile() { return autoProfile; }
    public void setAutoProfile(boolean autoProfile) { this.autoProfile = autoProfile; }
    public EncryptEnum getEncryptType() { return encryptType; }
    public void setEncryptType(EncryptEnum encryptType) { this.encryptType = encryptType; }
}
