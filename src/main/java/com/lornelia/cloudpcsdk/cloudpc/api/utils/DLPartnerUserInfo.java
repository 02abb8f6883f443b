package com.lornelia.cloudpcsdk.cloudpc.api.utils;

/** The partner's user as the host app hands it to loginSdk (built with its Builder). */
public class DLPartnerUserInfo {
    private String userName;
    private String userImgUrl;
    private String userVIP;
    private String userEmail;
    private String userPhoneNum;
    private String userToken;
    private String nickName;

    /**
     * Copies the builder's current values. There are no setters, so these never change afterwards.
     */
    private DLPartnerUserInfo(Builder b) {
        userName = b.userName;
        userImgUrl = b.userImgUrl;
        userVIP = b.userVIP;
        userEmail = b.userEmail;
        userPhoneNum = b.userPhoneNum;
        userToken = b.userToken;
        nickName = b.nickName;
    }

    public String getUserName() { return userName; }
    public String getUserImgUrl() { return userImgUrl; }
    public String getUserVIP() { return userVIP; }
    public String getUserEmail() { return userEmail; }
    public String getUserPhoneNum() { return userPhoneNum; }
    public String getUserToken() { return userToken; }
    public String getNickName() { return nickName; }

    public static class Builder {
        private final String userName;
        /**
         * Optional fields start as "", so their getters return null only if a setter was given
         * null.
         */
        private String userImgUrl = "";
        private String userVIP = "";
        private String userEmail = "";
        private String userPhoneNum = "";
        private String userToken = "";
        private String nickName = "";

        /**
         * userName is the only required value. It is not checked, so a null name stays null.
         */
        public Builder(String userName) {
            this.userName = userName;
        }

        public Builder setUserImgUrl(String v) { userImgUrl = v; return this; }
        public Builder setUserVIP(String v) { userVIP = v; return this; }
        public Builder setUserEmail(String v) { userEmail = v; return this; }
        public Builder setUserPhoneNum(String v) { userPhoneNum = v; return this; }
        public Builder setUserToken(String v) { userToken = v; return this; }
        public Builder setNickName(String v) { nickName = v; return this; }

        /**
         * May be called again; each call makes a new instance from the builder's values at that
         * moment.
         */
        public DLPartnerUserInfo build() {
            return new DLPartnerUserInfo(this);
        }
    }
}
