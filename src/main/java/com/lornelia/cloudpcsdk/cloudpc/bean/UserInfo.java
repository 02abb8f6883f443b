package com.lornelia.cloudpcsdk.cloudpc.bean;

/** User details. */
public class UserInfo {
    /**
     * uname and nickname are separate fields; any field absent from the answer stays null.
     */
    private String uname;
    private String nickname;
    private String mobile;
    public String getUname() { return uname; }
    public void setUname(String uname) { this.uname = uname; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
}
