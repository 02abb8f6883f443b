/*
 * Models a response whose data is a list of DataBean entries, each holding status, cid, mode,
 * time_slot_status and c_type ints and a productCode string, alongside its own success flag.
 */
package com.alrodex.cloudgaming.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.alrodex.cloudgaming.base.BaseResponse2;

import java.util.List;

public class UserServiceState extends BaseResponse2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A boolean that defaults to false when never set.
     */
    private boolean success;
    /**
     * A list rather than a single bean: it can be null, empty or hold several entries, and callers
     * must pick the entry they need, for example by productCode.
     */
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
        public static ChangeQuickRedirect changeQuickRedirect;

        private int status;
        private int cid;
        /**
         * None of these ints is mapped to a meaning in this class; an unset one reads as 0.
         */
        private int mode;
        private int time_slot_status;
        private int c_type;
        private String productCode;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public int getTime_slot_status() {
            return time_slot_status;
        }

        public void setTime_slot_status(int time_slot_status) {
            this.time_slot_status = time_slot_status;
        }

        public int getC_type() {
            return c_type;
        }

        public void setC_type(int c_type) {
            this.c_type = c_type;
        }

        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }
    }
}
