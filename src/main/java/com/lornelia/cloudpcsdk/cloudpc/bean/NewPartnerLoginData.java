package com.lornelia.cloudpcsdk.cloudpc.bean;

/** Partner bounds login answer. */
public class NewPartnerLoginData extends com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse {
    private boolean success;
    private PartnerLoginData data;
    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public PartnerLoginData getData() { return data; }
    public void setData(PartnerLoginData data) { this.data = data; }
}
