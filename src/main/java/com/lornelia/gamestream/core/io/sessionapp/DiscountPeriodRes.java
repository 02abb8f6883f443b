package com.lornelia.gamestream.core.io.sessionapp;

import com.lornelia.gamestream.core.io.ResponseBean;

/**
 * Response body for a discount period request. The payload is the nested DiscountPeriodResponse.
 */
public class DiscountPeriodRes extends ResponseBean<DiscountPeriodRes.DiscountPeriodResponse> {

    /**
     * Plain holder with one getter and setter per field. Int fields default to 0 and string fields
     * to null when a value is never set.
     */
    public static class DiscountPeriodResponse {
        private int c_type;
        private int product_vip;
        private String msg;
        private String cid;
        private String pcode;
        private String pwd;
        private String etime;
        /**
         * ip is a string, and so is rdpport, while centport, audioport, videoport and speed_port
         * are ints. Code reading these must treat the two kinds differently.
         */
        private String ip;
        private String rdpport;
        private int server_idc_id;
        /**
         * session_key and pwd are held as plain strings and returned as they are by their getters.
         */
        private String session_key;
        private String login_name;
        private int centport;
        private int audioport;
        private int videoport;
        private int speed_port;

        public int getC_type() {
            return c_type;
        }

        public void setC_type(int c_type) {
            this.c_type = c_type;
        }

        public int getProduct_vip() {
            return product_vip;
        }

        public void setProduct_vip(int product_vip) {
            this.product_vip = product_vip;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getPcode() {
            return pcode;
        }

        public void setPcode(String pcode) {
            this.pcode = pcode;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public String getEtime() {
            return etime;
        }

        public void setEtime(String etime) {
            this.etime = etime;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getRdpport() {
            return rdpport;
        }

        public void setRdpport(String rdpport) {
            this.rdpport = rdpport;
        }

        public int getServer_idc_id() {
            return server_idc_id;
        }

        public void setServer_idc_id(int server_idc_id) {
            this.server_idc_id = server_idc_id;
        }

        public String getSession_key() {
            return session_key;
        }

        public void setSession_key(String session_key) {
            this.session_key = session_key;
        }

        public String getLogin_name() {
            return login_name;
        }

        public void setLogin_name(String login_name) {
            this.login_name = login_name;
        }

        public int getCentport() {
            return centport;
        }

        public void setCentport(int centport) {
            this.centport = centport;
        }

        public int getAudioport() {
            return audioport;
        }

        public void setAudioport(int audioport) {
            this.audioport = audioport;
        }

        public int getVideoport() {
            return videoport;
        }

        public void setVideoport(int videoport) {
            this.videoport = videoport;
        }

        public int getSpeed_port() {
            return speed_port;
        }

        public void setSpeed_port(int speed_port) {
            this.speed_port = speed_port;
        }
    }
}
