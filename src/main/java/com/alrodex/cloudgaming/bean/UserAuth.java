/*
 * Wraps a DataBean of three int fields behind getData and setData; the bean does no checks and
 * maps no values to meanings.
 */
package com.alrodex.cloudgaming.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.alrodex.cloudgaming.base.BaseResponse2;

/**
 * 获取用户认证状态
 */
public class UserAuth extends BaseResponse2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declared after its accessors but behaves the same; it is null until set.
     */
    private DataBean data;

    public static class DataBean {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * All three fields are ints despite their names; an unset field reads as 0, so 0 cannot be
         * told apart from a missing value.
         */
        private int user_truename;
        private int truename_status;
        private int youth_status;

        public int getUser_truename() {
            return user_truename;
        }

        public void setUser_truename(int user_truename) {
            this.user_truename = user_truename;
        }

        public int getTruename_status() {
            return truename_status;
        }

        public void setTruename_status(int truename_status) {
            this.truename_status = truename_status;
        }

        public int getYouth_status() {
            return youth_status;
        }

        public void setYouth_status(int youth_status) {
            this.youth_status = youth_status;
        }
    }
}
