package com.lornelia.cloudpcsdk.cloudpc.bean;

/** PartnerLoginApi answer: the member account made for the partner user. */
public class PartnerRegisterData extends com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse {
    private int status;
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    private boolean success;
    /**
     * Null until set. Its four fields mirror PartnerLoginData but sit nested under data here.
     */
    private DataBean data;
    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
    public static class DataBean {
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
}
