/*
 * Models a response extending BaseResponse with success, status, a text field txt and a nested
 * QuitSessionTipResponse of three ints. Nothing is computed here; accessors only store and return
 * values. The nested data stays null until setData is called, so callers must check it before
 * reading the tip values.
 */
package com.lornelia.cloudpcsdk.cloudpc.bean;

import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;

/**
 * 退出云桌面时返回的提示信息
 */

public class QuitSessionMsgRes extends BaseResponse {

    private boolean success;
    private int status;
    private String txt;
    private QuitSessionTipResponse data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public QuitSessionTipResponse getData() {
        return data;
    }

    public void setData(QuitSessionTipResponse data) {
        this.data = data;
    }

    /**
     * All three values are ints that default to 0, so an unset refundMoney or leftTime reads the
     * same as an explicit zero.
     */
    public static class QuitSessionTipResponse {
        private int type;
        private int leftTime;
        private int refundMoney;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getLeftTime() {
            return leftTime;
        }

        public void setLeftTime(int leftTime) {
            this.leftTime = leftTime;
        }

        public int getRefundMoney() {
            return refundMoney;
        }

        public void setRefundMoney(int refundMoney) {
            this.refundMoney = refundMoney;
        }
    }
}
