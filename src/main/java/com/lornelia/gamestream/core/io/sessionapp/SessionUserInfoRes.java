package com.lornelia.gamestream.core.io.sessionapp;

import com.lornelia.gamestream.core.io.ResponseBean;

/**
 * <p/>描述：玩家账号 信息
 */

public class SessionUserInfoRes extends ResponseBean<SessionUserInfoRes.SessionUserInfoResponse> {


    /**
     * Account details for the player. The getters use camelCase, such as getUsedMoney, while the
     * fields keep snake_case names, so a field rename does not change the getter names.
     */
    public static class SessionUserInfoResponse {

        private int used_money;
        private int is_show_used_money;
        private int used_integral;
        private int anliang_price;
        private int switch_anliang_status;
        private int cancel_status;
        private String switch_anliang_msg;
        /**
         * The balance is kept as a String, unlike the other amounts, which are ints. Callers must
         * parse it before doing arithmetic.
         */
        private String yundou_amount;
        private int time_slot_status;
        private String time_slot_msg;

        /**
         * Null when the response carries no online time section. Check it before reading title or
         * value.
         */
        private OnLineTime onlinetime;

        public int getUsedMoney() {
            return used_money;
        }

        public void setUsedMoney(int used_money) {
            this.used_money = used_money;
        }

        public int getIsShowUsedMoney() {
            return is_show_used_money;
        }

        public void setIsShowUsedMoney(int is_show_used_money) {
            this.is_show_used_money = is_show_used_money;
        }

        /**
         * 获取当前已用点数
         *
         * @return used_integral
         */
        public int getUsedIntegral() {
            return used_integral;
        }

        public void setUsedIntegral(int used_integral) {
            this.used_integral = used_integral;
        }

        public int getAnliang_price() {
            return anliang_price;
        }

        public void setAnliang_price(int anliang_price) {
            this.anliang_price = anliang_price;
        }

        public int getSwitch_anliang_status() {
            return switch_anliang_status;
        }

        public void setSwitch_anliang_status(int switch_anliang_status) {
            this.switch_anliang_status = switch_anliang_status;
        }

        public String getSwitch_anliang_msg() {
            return switch_anliang_msg;
        }

        public void setSwitch_anliang_msg(String switch_anliang_msg) {
            this.switch_anliang_msg = switch_anliang_msg;
        }

        /**
         * 获取用户余额
         *
         * @return yundou_amount
         */
        public String getYundouAmount() {
            return yundou_amount;
        }

        public void setYundouAmount(String yundou_amount) {
            this.yundou_amount = yundou_amount;
        }

        public int getCancel_status() {
            return cancel_status;
        }

        public void setCancel_status(int cancel_status) {
            this.cancel_status = cancel_status;
        }

        public OnLineTime getOnlinetime() {
            return onlinetime;
        }

        public void setOnlinetime(OnLineTime onlinetime) {
            this.onlinetime = onlinetime;
        }

        public int getTimeSlotStatus(){
            return time_slot_status;
        }

        public void setTimeSlotStatus(int time_slot_status) {
            this.time_slot_status = time_slot_status;
        }

        public String getTimeSlotMsg(){
            return time_slot_msg;
        }

        public void setTimeSlotMsg(String time_slot_msg){
            this.time_slot_msg = time_slot_msg;
        }


        /**
         * Online time block nested in the user info. A missing int field defaults to 0.
         */
        public static class OnLineTime {
            private String title;
            private String value;
            private int time_slot_in;
            private int delay_show;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public int getTime_slot_in() {
                return time_slot_in;
            }

            public void setTime_slot_in(int time_slot_in) {
                this.time_slot_in = time_slot_in;
            }

            public int getDelay_show() {
                return delay_show;
            }

            public void setDelay_show(int delay_show) {
                this.delay_show = delay_show;
            }
        }

    }
}
