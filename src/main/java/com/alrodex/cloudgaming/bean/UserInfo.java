/*
 * Models a user profile response: a DataBean with two VIP ints, two credit counts and nickname,
 * avatar, username and mobile strings. Everything is plain storage behind getters and setters; no
 * field is validated or derived from another.
 */
package com.alrodex.cloudgaming.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.alrodex.cloudgaming.base.BaseResponse2;

public class UserInfo extends BaseResponse2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until set; readers must check it before calling the bean's getters.
     */
    private DataBean data;


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * vip_status and user_vip are separate ints and neither is derived from the other, so
         * changing one leaves the other as it was.
         */
        private int vip_status;
        private int user_vip;
        /**
         * Counts kept as ints with no range check; an unset value reads as 0.
         */
        private int extcredits2;
        private int extcredits5;
        private String nickname;
        /**
         * Stored exactly as given; no URL or format check happens here, and null is allowed.
         */
        private String useravatar;
        private String username;
        private String mobile;


        public int getVip_status() {
            return vip_status;
        }

        public void setVip_status(int vip_status) {
            this.vip_status = vip_status;
        }

        public int getUser_vip() {
            return user_vip;
        }

        public void setUser_vip(int user_vip) {
            this.user_vip = user_vip;
        }

        public int getExtcredits2() {
            return extcredits2;
        }

        public void setExtcredits2(int extcredits2) {
            this.extcredits2 = extcredits2;
        }

        public int getExtcredits5() {
            return extcredits5;
        }

        public void setExtcredits5(int extcredits5) {
            this.extcredits5 = extcredits5;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUseravatar() {
            return useravatar;
        }

        public void setUseravatar(String useravatar) {
            this.useravatar = useravatar;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
