/*
 * Models a queue-status response extending BaseResponse: a success flag and a DataBean with three
 * ints, a product code string and an in_queue flag. Accessors only store and return values. Absent
 * values stay at the Java defaults of 0, false or null, and data itself is null until setData is
 * called.
 */
package com.lornelia.cloudpcsdk.cloudpc.bean;

import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;

public class QueueInfoData extends BaseResponse {

    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * queue_assist is an int here, as in NewConnect's UserData and QueDataBean, while
     * NewConnect.Meal holds it as a String.
     */
    public static class DataBean {

        private int vip;
        private int queue_num;
        private int queue_assist;
        private String productcode;
        /**
         * Exposed through isIn_queue and setIn_queue, and reads false when never set.
         */
        private boolean in_queue;

        public int getVip() {
            return vip;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        public int getQueue_num() {
            return queue_num;
        }

        public void setQueue_num(int queue_num) {
            this.queue_num = queue_num;
        }

        public int getQueue_assist() {
            return queue_assist;
        }

        public void setQueue_assist(int queue_assist) {
            this.queue_assist = queue_assist;
        }

        public String getProductcode() {
            return productcode;
        }

        public void setProductcode(String productcode) {
            this.productcode = productcode;
        }

        public boolean isIn_queue() {
            return in_queue;
        }

        public void setIn_queue(boolean in_queue) {
            this.in_queue = in_queue;
        }
    }
}
