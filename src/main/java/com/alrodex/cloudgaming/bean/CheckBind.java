package com.alrodex.cloudgaming.bean;

import com.alrodex.cloudgaming.base.BaseResponse2;

/**
 * Answer of /api/checkBind/zsyy: whether a third-party account is bound, with the session when it is.
 */
public class CheckBind extends BaseResponse2 {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Same fields as CommonLogin.DataBean but a separate class, so a field added to one is not
     * seen in the other.
     */
    public static class DataBean {
        private String username;
        private String mobile;
        /**
         * token and auth_token are two separate Strings; neither setter touches the other.
         */
        private String token;
        private String auth_token;
        /**
         * is_register and code are ints that read 0 until set, which cannot be told apart from a 0
         * the server sent.
         */
        private int is_register;
        private int code;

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

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getAuth_token() {
            return auth_token;
        }

        public void setAuth_token(String auth_token) {
            this.auth_token = auth_token;
        }

        public int getIs_register() {
            return is_register;
        }

        public void setIs_register(int is_register) {
            this.is_register = is_register;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }
}
