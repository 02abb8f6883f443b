package com.lornelia.cloudpcsdk.cloudpc.bean;

/** yunwangbaTransferUser answer. */
public class YunWbTransferUserRes extends com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse {
    private boolean success;
    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
}
