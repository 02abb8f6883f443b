package com.obtaren.easdk.login;

import com.obtaren.easdk.bean.HttpBaseBean;

/** Body of the login request: the device facts plus the app key and the user id. */
public class LoginRequestBean extends HttpBaseBean {
    /**
     * Getter and setter pairs, so a JSON bean writer picks up appKey and userId by these names.
     */
    private String appKey;
    private String userId;

    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
}
