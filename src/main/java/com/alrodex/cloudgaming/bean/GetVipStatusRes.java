package com.alrodex.cloudgaming.bean;

import com.alrodex.cloudgaming.base.BaseResponse2;

/**
 * The VIP state of the user (data.user_vip 1 = VIP).
 */
public class GetVipStatusRes extends BaseResponse2 {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * user_vip reads 0 until set, which is not the VIP value 1.
         */
        private int user_vip;
        /**
         * value is a String carried as given, with no parsing here.
         */
        private String value;

        public int getUser_vip() {
            return user_vip;
        }

        public void setUser_vip(int user_vip) {
            this.user_vip = user_vip;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
