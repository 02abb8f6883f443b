package com.lornelia.cloudpcsdk.cloudpc.bean;

/** PartnerConsumeConfirmApi answer: the partner data to pass on to the connect call. */
public class NewPartnerConsumeConfirmResponse extends com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse {
    private int status;
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    private boolean success;
    /**
     * Null until set; check it before reading partner_data.
     */
    private DataBean data;
    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
    public static class DataBean {
        /**
         * Kept as a plain string and passed on as it is.
         */
        private String partner_data;
        public String getPartner_data() { return partner_data; }
        public void setPartner_data(String partner_data) { this.partner_data = partner_data; }
    }
}
