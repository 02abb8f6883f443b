package com.lornelia.cloudpcsdk.cloudpc.bean;

import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;

/**
 * The answer of the charge confirmation (anliang_confirm): 104 gives the server to connect to
 * (ser_data), 103 the queue data to join with (cque_data).
 */
public class NewPayComfirm extends BaseResponse {
    /**
     * Reads 0 when never set, which matches neither 103 nor 104.
     */
    private int status;
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    private boolean success;
    private DataBean data;

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        /**
         * Read the field that matches status: ser_data for 104, cque_data for 103.
         */
        private NewConnect.Meal ser_data;
        private String cque_data;

        public NewConnect.Meal getSer_data() { return ser_data; }
        public void setSer_data(NewConnect.Meal ser_data) { this.ser_data = ser_data; }
        public String getCque_data() { return cque_data; }
        public void setCque_data(String cque_data) { this.cque_data = cque_data; }
    }
}
