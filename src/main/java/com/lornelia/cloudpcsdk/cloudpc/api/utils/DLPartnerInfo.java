/*
 * Holds the partner request parameters: app key, partner and channel ids, encryption key,
 * account-system and pay flags, native customer-service flag and app version. Callers fill a
 * nested Builder with chained setters and call build, which copies the Builder's current values
 * into a new instance. After that, only appVersion has a setter.
 */
package com.lornelia.cloudpcsdk.cloudpc.api.utils;

import android.support.annotation.Keep;

/**
 * 请求参数实体类
 */
@Keep
public class DLPartnerInfo {

    private final String appKey;        // --请求参数 --
    private final String partnerId;     // --请求参数 --
    private final String channelId;     // --请求参数 --
    private final boolean haveAccountSystem;     // --请求参数 --
    private final String encryptioKey;  // --请求参数 --
    private boolean isDlPay;  // --请求参数 --
    private boolean useNativeCustomerService;  // --请求参数 --
    private String appVersion;

    /**
     * Copies every Builder field, including appVersion; the version can still be changed later
     * through setAppVersion.
     */
    private DLPartnerInfo(Builder builder){
        this.appKey = builder.appKey;
        this.partnerId = builder.partnerId;
        this.channelId = builder.channelId;
        this.haveAccountSystem = builder.haveAccountSystem;
        this.encryptioKey = builder.encryptioKey;
        this.isDlPay=builder.isDlPay;
        this.useNativeCustomerService=builder.mUseNativeCustomerService;
        this.appVersion=builder.appVersion;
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

    public String getEncryptioKey() {
        return encryptioKey;
    }

    public boolean isHaveAccountSystem() {
        return haveAccountSystem;
    }

    public boolean isDlPay() {
        return isDlPay;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * This is the one field with a setter, so the version can be updated after build without
     * making a new instance.
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public boolean useNativeCustomerService() {
        return useNativeCustomerService;
    }
    @Keep
    public static class Builder{
        /**
         * Defaults are empty strings for the keys and ids, true for haveAccountSystem and isDlPay,
         * and false for native customer service. appVersion stays null unless set, and
         * DLPartnerInfo receives null in that case.
         */
        private String appKey="";
        private String partnerId="";
        private String channelId="";
        private boolean haveAccountSystem=true;
        private String encryptioKey="";
        private boolean isDlPay=true;
        private boolean mUseNativeCustomerService;
        private String appVersion;

        public Builder(){
        }


        /**
         * Lets callers inspect the pending version before build; it returns null until
         * setAppVersion is called.
         */
        public String getAppVersion() {
            return appVersion;
        }

        public Builder setAppKey(String appKey){
            this.appKey=appKey;
            return this;
        }


        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setChannelId(String channelId){
            this.channelId = channelId;
            return this;
        }
        public Builder setDlPay(boolean dlPay) {
            isDlPay = dlPay;
            return this;
        }
        public Builder setEncryptioKey(String encryptioKey){
            this.encryptioKey=encryptioKey;
            return this;
        }
        public Builder setHaveAccountSystem(boolean haveAccountSystem){
            this.haveAccountSystem =haveAccountSystem;
            return this;
        }
        public Builder setPartnerId(String partnerId){
            this.partnerId = partnerId;
            return this;
        }

        /**
         * The value is kept in mUseNativeCustomerService, which the constructor copies into
         * useNativeCustomerService.
         */
        public Builder setUseNativeCustomerService(boolean useNativeCustomerService) {
            this.mUseNativeCustomerService = useNativeCustomerService;
            return this;
        }

        public DLPartnerInfo build(){
            return new DLPartnerInfo(this);
        }
    }


}
