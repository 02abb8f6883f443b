package com.lornelia.cloudpcsdk.cloudpc.bean;

/** PartnerUserCheckApi answer. */
public class PaternerUserCheckRes extends com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse {
    private int status;
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    private boolean success;
    /**
     * account sits at the top level here, not inside a data object.
     */
    private String account;
    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
}
