/*
 * Describes a response type that extends BaseResponse and adds a nullable success flag and one
 * DataBean of connection details. DataBean repeats every field of Connect.Meal except success,
 * with the same names and types, including the String rdpport among int ports. It adds
 * account_num, game_account, account_pwd, game_pwd, paycode, productcode, server_idc_id, innerip,
 * httpcentport and toolport. There is no logic: values go in through setters and come out through
 * getters, so any relation between fields is up to the caller.
 */
package com.lornelia.cloudpcsdk.cloudpc.bean;

import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;

public class ConnectServiceByAssistRes extends BaseResponse {


    /**
     * This is a boxed Boolean, so it is null until set. Unboxing getSuccess() into a boolean then
     * throws NullPointerException, so comparing with Boolean.TRUE avoids that case.
     */
    private Boolean success;
    /**
     * data is null until set, so check it before reading any nested field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    /**
     * Each Connect.Meal field except success appears here with the same name and type, so values
     * can be matched one to one between the two. c_type stays a String here, unlike the int c_type
     * in MultipleServiceStatus.DataBean.
     */
    public static class DataBean {

        /**
         * account_num and game_account are separate Strings from login_name, and setting one
         * leaves the others unchanged.
         */
        private String account_num;
        private String game_account;
        /**
         * httpcentport is a separate int from centport, and both read 0 when never set.
         */
        private int httpcentport;
        private int product_vip;
        private String msg;
        private String paycode;
        private String cid;
        /**
         * account_pwd, pwd and game_pwd are three independent Strings, and nothing here copies one
         * into another.
         */
        private String account_pwd;
        private String productcode;
        private String ip;
        private int centport;
        /**
         * Like the other int ports, speed_port reads 0 when unset, so a caller cannot tell an
         * absent value from an explicit 0.
         */
        private int speed_port;
        private String pcode;
        private String etime;
        private String session_key;
        private int videoport;
        private String c_type;
        private String server_idc_id;
        /**
         * rdpport is a String, while every other port in this class is an int, so numeric use
         * needs parsing first.
         */
        private String rdpport;
        private String pwd;
        private int cursorport;
        private String game_mark;
        private int audioport;
        /**
         * innerip is held apart from ip, and nothing in this class relates the two addresses.
         */
        private String innerip;
        private String game_pwd;
        private int toolport;
        private String login_name;

        public String getAccount_num() {
            return account_num;
        }

        public void setAccount_num(String account_num) {
            this.account_num = account_num;
        }

        public String getGame_account() {
            return game_account;
        }

        public void setGame_account(String game_account) {
            this.game_account = game_account;
        }

        public int getHttpcentport() {
            return httpcentport;
        }

        public void setHttpcentport(int httpcentport) {
            this.httpcentport = httpcentport;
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

        public String getPaycode() {
            return paycode;
        }

        public void setPaycode(String paycode) {
            this.paycode = paycode;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getAccount_pwd() {
            return account_pwd;
        }

        public void setAccount_pwd(String account_pwd) {
            this.account_pwd = account_pwd;
        }

        public String getProductcode() {
            return productcode;
        }

        public void setProductcode(String productcode) {
            this.productcode = productcode;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public int getCentport() {
            return centport;
        }

        public void setCentport(int centport) {
            this.centport = centport;
        }

        public int getSpeed_port() {
            return speed_port;
        }

        public void setSpeed_port(int speed_port) {
            this.speed_port = speed_port;
        }

        public String getPcode() {
            return pcode;
        }

        public void setPcode(String pcode) {
            this.pcode = pcode;
        }

        public String getEtime() {
            return etime;
        }

        public void setEtime(String etime) {
            this.etime = etime;
        }

        public String getSession_key() {
            return session_key;
        }

        public void setSession_key(String session_key) {
            this.session_key = session_key;
        }

        public int getVideoport() {
            return videoport;
        }

        public void setVideoport(int videoport) {
            this.videoport = videoport;
        }

        public String getC_type() {
            return c_type;
        }

        public void setC_type(String c_type) {
            this.c_type = c_type;
        }

        public String getServer_idc_id() {
            return server_idc_id;
        }

        public void setServer_idc_id(String server_idc_id) {
            this.server_idc_id = server_idc_id;
        }

        public String getRdpport() {
            return rdpport;
        }

        public void setRdpport(String rdpport) {
            this.rdpport = rdpport;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public int getCursorport() {
            return cursorport;
        }

        public void setCursorport(int cursorport) {
            this.cursorport = cursorport;
        }

        public String getGame_mark() {
            return game_mark;
        }

        public void setGame_mark(String game_mark) {
            this.game_mark = game_mark;
        }

        public int getAudioport() {
            return audioport;
        }

        public void setAudioport(int audioport) {
            this.audioport = audioport;
        }

        public String getInnerip() {
            return innerip;
        }

        public void setInnerip(String innerip) {
            this.innerip = innerip;
        }

        public String getGame_pwd() {
            return game_pwd;
        }

        public void setGame_pwd(String game_pwd) {
            this.game_pwd = game_pwd;
        }

        public int getToolport() {
            return toolport;
        }

        public void setToolport(int toolport) {
            this.toolport = toolport;
        }

        public String getLogin_name() {
            return login_name;
        }

        public void setLogin_name(String login_name) {
            this.login_name = login_name;
        }
    }
}
