package com.lornelia.cloudpcsdk.cloudpc.bean;

/** idc_list_check answer. */
public class NewUsableIdc extends com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse {
    private int status;
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    /**
     * Only a status and a flag; no data is kept from this answer.
     */
    private boolean success;
    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
}
