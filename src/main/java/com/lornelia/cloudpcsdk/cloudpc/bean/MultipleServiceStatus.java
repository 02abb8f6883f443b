/*
 * Describes a response type that extends BaseResponse, with a primitive success flag and a list of
 * status entries. Each DataBean carries cid, productcode, mode, status, regcloudtime and
 * time_slot_status strings plus the int c_type and is_duration. Only getters and setters are
 * present.
 */
package com.lornelia.cloudpcsdk.cloudpc.bean;

import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;

import java.util.List;

public class MultipleServiceStatus extends BaseResponse {

    /**
     * This is a primitive, so it reads false until set rather than null, unlike the boxed flag in
     * ConnectServiceByAssistRes.
     */
    private boolean success;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * c_type is an int here but a String in Connect.Meal and
         * ConnectServiceByAssistRes.DataBean, so comparing across those types needs a conversion.
         */
        private int c_type;
        private String cid;
        private String time_slot_status;
        private String productcode;
        private String regcloudtime;
        /**
         * is_duration is an int, not a boolean, and reads 0 when unset. status and
         * time_slot_status are free strings with no allowed values defined here.
         */
        private int is_duration;
        private String status;
        private String mode;

        public int getC_type() {
            return c_type;
        }

        public void setC_type(int c_type) {
            this.c_type = c_type;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getTime_slot_status() {
            return time_slot_status;
        }

        public void setTime_slot_status(String time_slot_status) {
            this.time_slot_status = time_slot_status;
        }

        public String getProductcode() {
            return productcode;
        }

        public void setProductcode(String productcode) {
            this.productcode = productcode;
        }

        public String getRegcloudtime() {
            return regcloudtime;
        }

        public void setRegcloudtime(String regcloudtime) {
            this.regcloudtime = regcloudtime;
        }

        public int getIs_duration() {
            return is_duration;
        }

        public void setIs_duration(int is_duration) {
            this.is_duration = is_duration;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }
    }
}
