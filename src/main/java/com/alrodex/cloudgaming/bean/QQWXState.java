package com.alrodex.cloudgaming.bean;

import com.alrodex.cloudgaming.base.BaseResponse2;

/**
 * Answer of api/qqWxBindCheck: the phone and the QQ / WeChat bindings of the user.
 */
public class QQWXState extends BaseResponse2 {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * qqBindInfo and wxBindInfo may each be null when never set. Check each one before calling
     * isIsBind().
     */
    public static class DataBean {
        private String mobile;
        private QqBindInfoBean qqBindInfo;
        private WxBindInfoBean wxBindInfo;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public QqBindInfoBean getQqBindInfo() {
            return qqBindInfo;
        }

        public void setQqBindInfo(QqBindInfoBean qqBindInfo) {
            this.qqBindInfo = qqBindInfo;
        }

        public WxBindInfoBean getWxBindInfo() {
            return wxBindInfo;
        }

        public void setWxBindInfo(WxBindInfoBean wxBindInfo) {
            this.wxBindInfo = wxBindInfo;
        }

        public static class QqBindInfoBean {
            /**
             * The accessors isIsBind and setIsBind take their names from this field. A false here
             * also covers a value that was never set.
             */
            private boolean isBind;
            private String nickname;

            public boolean isIsBind() {
                return isBind;
            }

            public void setIsBind(boolean isBind) {
                this.isBind = isBind;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
        }

        /**
         * This has the same shape as QqBindInfoBean but is a separate type. A change to one is not
         * carried over to the other.
         */
        public static class WxBindInfoBean {
            private boolean isBind;
            private String nickname;

            public boolean isIsBind() {
                return isBind;
            }

            public void setIsBind(boolean isBind) {
                this.isBind = isBind;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
        }
    }
}
