/*
 * Holds partner configuration values: an app key, partner and channel ids, an encryption key, an
 * app version and three boolean switches. The three constructors fill none, one or six of these
 * values. The fluent setters return this so calls can be chained, for example new
 * PartnerData("1.0").setAppKey(k).setPartnerId(p). Values are only stored and read back; nothing
 * here checks or derives them.
 */
package com.lornelia.cloudpcsdk.cloudpc.bean;

/**
 * 合作方相关的数据 bean 类
 */

public class PartnerData {
    //构造器
    public PartnerData(){

    }
    /**
     * Leaves every other field at its default: strings null except channelId, which keeps its
     * initial "", and booleans false.
     */
    public PartnerData(String appVersion){
        this.appVersion = appVersion;
    }

    /**
     * Assigns channelId straight from the argument, so passing null replaces the "" default.
     * isDlPay and isUseNativeCustomerService stay false.
     */
    public PartnerData(String appKey, String partnerId, String channelId, String encryptioKey, String appVersion, boolean haveAccountSystem) {
        super();
        this.appKey = appKey;
        this.partnerId = partnerId;
        this.channelId = channelId;
        this.haveAccountSystem = haveAccountSystem;
        this.encryptioKey = encryptioKey;
        this.appVersion = appVersion;
    }

    //是否使用 SDK 自带的支付
    private boolean isDlPay;

    //是否使用原生客服聊天页面
    private boolean isUseNativeCustomerService;
    private String appKey;
    private String partnerId;
    /**
     * Starts as an empty, non-null string, so getChannelId does not return null unless a null is
     * passed in explicitly.
     */
    private String channelId="";

    public boolean isHaveAccountSystem() {
        return haveAccountSystem;
    }

    public String getEncryptioKey() {
        return encryptioKey;
    }

    private boolean haveAccountSystem;
    private String encryptioKey;

    /**
     * app version
     */
    private String appVersion;

    public boolean isDlPay() {
        return isDlPay;
    }

    /**
     * The setter drops the field's "is" prefix from its name and returns this for chaining.
     */
    public PartnerData setDlPay(boolean isDlPay) {
        this.isDlPay = isDlPay;
        return this;
    }

    public boolean isUseNativeCustomerService() {
        return isUseNativeCustomerService;
    }

    public PartnerData setUseNativeCustomerService(boolean isUseNativeCustomerService) {
        this.isUseNativeCustomerService = isUseNativeCustomerService;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getChannelId() {
        return channelId;
    }

    public PartnerData setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public PartnerData setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public PartnerData setPartnerId(String partnerId) {
        this.partnerId = partnerId;
        return this;
    }

    public PartnerData setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public PartnerData setHaveAccountSystem(boolean haveAccountSystem) {
        this.haveAccountSystem = haveAccountSystem;
        return this;
    }

    public PartnerData setEncryptioKey(String encryptioKey) {
        this.encryptioKey = encryptioKey;
        return this;
    }

    public String getAppVersion() {
        return appVersion;
    }

}
