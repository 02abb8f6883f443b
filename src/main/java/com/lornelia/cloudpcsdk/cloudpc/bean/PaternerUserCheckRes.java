package com.lornelia.cloudpcsdk.cloudpc.bean;

/** PartnerUserCheckApi answer. */
public class PaternerUserCheckRes extends com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse {
    private boolean success;
    private String account;
    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
}
