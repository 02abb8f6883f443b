package com.alrodex.cloudgaming.bean;

/**
 * A third-party (QQ / WeChat) login as sent to the backend.
 */
public class PartnerLoginInfo {
    /**
     * Every field stays null until set. Nothing here checks that uid, openid and code belong to
     * the same login.
     */
    private String platform;
    private String uid;
    private String openid;
    private String code;
    private String mobile;
    /**
     * This holds the profile as an already-encoded string. This class neither encodes nor decodes
     * it.
     */
    private String encodePartnerUserInfo;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEncodePartnerUserInfo() {
        return encodePartnerUserInfo;
    }

    public void setEncodePartnerUserInfo(String encodePartnerUserInfo) {
        this.encodePartnerUserInfo = encodePartnerUserInfo;
    }
}
