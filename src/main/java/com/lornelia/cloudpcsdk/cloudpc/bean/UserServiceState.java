/*
 * Carries a user's service state response: the inherited BaseResponse part plus its own success
 * flag, integer status and a nested UserData block. It only stores and returns values, with no
 * checks, so a null userData or a status of 0 reaches callers unchanged.
 */
package com.lornelia.cloudpcsdk.cloudpc.bean;

import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;

public class UserServiceState extends BaseResponse {

    private boolean success;
    private int status;
    /**
     * Stays null until setUserData is called, so callers reading getUserData must handle null.
     */
    private UserData userData;

    public int getStatus() {
        return status;
    }

    public UserData getUserData() {
        return userData;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    /**
     * Static nested holder for the user's product and time slot details; cid, mode and c_type are
     * ints that stay 0 when never set.
     */
    public static class UserData {

        private int c_type;
        private int mode;
        /**
         * The time slot start, end, price and status are kept as raw strings, so any parsing into
         * times, amounts or states is left to whoever reads these fields.
         */
        private String time_slot_end;
        private String time_slot_price;
        private String time_slot_start;
        private String time_slot_status;
        private int cid;
        private String productCode;

        public int getC_type() {
            return c_type;
        }

        public int getCid() {
            return cid;
        }

        public int getMode() {
            return mode;
        }

        public String getProductCode() {
            return productCode;
        }

        public String getTime_slot_end() {
            return time_slot_end;
        }

        public String getTime_slot_price() {
            return time_slot_price;
        }

        public String getTime_slot_start() {
            return time_slot_start;
        }

        public String getTime_slot_status() {
            return time_slot_status;
        }

        public void setC_type(int c_type) {
            this.c_type = c_type;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public void setTime_slot_end(String time_slot_end) {
            this.time_slot_end = time_slot_end;
        }

        public void setTime_slot_price(String time_slot_price) {
            this.time_slot_price = time_slot_price;
        }

        public void setTime_slot_start(String time_slot_start) {
            this.time_slot_start = time_slot_start;
        }

        public void setTime_slot_status(String time_slot_status) {
            this.time_slot_status = time_slot_status;
        }
    }
}
