package com.lornelia.cloudpcsdk.cloudpc.bean;

/** Partner bounds login answer. */
public class NewPartnerLoginData extends com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse {
    private int status;
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    private boolean success;
    /**
     * Null until set; check it before reading uname or wss_token.
     */
    private PartnerLoginData data;
    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public PartnerLoginData getData() { return data; }
    public void setData(PartnerLoginData data) { this.data = data; }
}
