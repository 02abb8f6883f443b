package com.lornelia.cloudpcsdk.cloudpc.bean;

/** Partner login data. */
public class PartnerLoginData {
    /**
     * Same four fields as PartnerRegisterData.DataBean; all are null until set.
     */
    private String uname;
    private String password;
    private String mobile;
    private String wss_token;
    public String getUname() { return uname; }
    public void setUname(String uname) { this.uname = uname; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getWss_token() { return wss_token; }
    public void setWss_token(String wss_token) { this.wss_token = wss_token; }
}
