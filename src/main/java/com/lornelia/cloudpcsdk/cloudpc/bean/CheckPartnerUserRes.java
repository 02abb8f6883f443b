package com.lornelia.cloudpcsdk.cloudpc.bean;

/** The result handed to checkUserInfo callers. */
public class CheckPartnerUserRes {
    private int status;
    private String msg;
    /**
     * userInfo is null until setUserInfo is called; status reads 0 until set.
     */
    private UserDetail userInfo;
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public UserDetail getUserInfo() { return userInfo; }
    public void setUserInfo(UserDetail userInfo) { this.userInfo = userInfo; }
}
