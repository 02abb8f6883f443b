package com.lornelia.cloudpcsdk.cloudpc.bean;

import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;

/** A success flag, status, message and a small data object (partner data of the partner calls). */
public class NewSimpleResult extends BaseResponse {
    private int status;
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    private boolean success;
    private DataBean data;

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    /**
     * partner_data is null until set.
     */
    public static class DataBean {
        private String partner_data;
        /**
         * Reads 0 when never set, so 0 can't be told apart from absent.
         */
        private int connect_status;

        public String getPartner_data() { return partner_data; }
        public void setPartner_data(String partner_data) { this.partner_data = partner_data; }
        public int getConnect_status() { return connect_status; }
        public void setConnect_status(int connect_status) { this.connect_status = connect_status; }
    }
}
