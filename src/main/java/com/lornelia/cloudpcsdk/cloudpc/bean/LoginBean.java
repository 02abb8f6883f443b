package com.lornelia.cloudpcsdk.cloudpc.bean;

/** The login_app answer's data. */
public class LoginBean {
    private String uname;
    /**
     * token and wss_token are separate values. All four fields are null until set.
     */
    private String token;
    private String push_tag;
    private String wss_token;
    public String getUname() { return uname; }
    public void setUname(String uname) { this.uname = uname; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getPush_tag() { return push_tag; }
    public void setPush_tag(String push_tag) { this.push_tag = push_tag; }
    public String getWss_token() { return wss_token; }
    public void setWss_token(String wss_token) { this.wss_token = wss_token; }
}
