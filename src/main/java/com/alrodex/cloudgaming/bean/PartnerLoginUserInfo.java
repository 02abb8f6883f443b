package com.alrodex.cloudgaming.bean;

/**
 * The third-party profile of a QQ / WeChat login.
 */
public class PartnerLoginUserInfo {
    /**
     * uid and openid are kept apart, and neither is filled in from the other.
     */
    private String uid;
    private String openid;
    private String screen_name;
    private String gender;
    private String profile_image_url;
    /**
     * expires_in is a string. Parse it before doing arithmetic, because "3600" + 1 gives "36001",
     * not 3601.
     */
    private String expires_in;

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

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }
}
