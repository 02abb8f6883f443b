package com.lornelia.cloudpcsdk.cloudpc.bean;

/** switchSystem answers. */
public class ServiceState extends com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse {
    private boolean success;
    private String data;
    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
}
