package com.lornelia.cloudpcsdk.cloudpc.bean;

/** switchSystem answers. */
public class ServiceState extends com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse {
    /**
     * status and success are declared here, not in BaseResponse; data is the raw string the server
     * sends.
     */
    private int status;
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    private boolean success;
    private String data;
    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
}
