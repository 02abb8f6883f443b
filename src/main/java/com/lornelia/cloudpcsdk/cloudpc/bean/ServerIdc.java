package com.lornelia.cloudpcsdk.cloudpc.bean;

/** netbar setSelectIdc answer. */
public class ServerIdc extends com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse {
    private int status;
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    /**
     * Only a status and a flag; this answer carries no data.
     */
    private boolean success;
    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
}
