/*
 * Models a reply made of an int status, a message and one DataBean payload, and nests the types
 * that payload and its helpers use: QueBean, Meal, CdataBean and mould_data with its
 * TimeSlotDataBean. Most of the payload arrives as ordinary fields, but mould_data is carried as a
 * raw JSON string. mouldDataToBean turns that string into a typed mould_data object with Gson, and
 * does so afresh on every call. Meal adds a static check that matches a type string against a
 * fixed group of constants. The remaining classes only hold values through getters and setters.
 */
package com.lornelia.cloudpcsdk.cloudpc.bean;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;

public class Connect {

    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    /**
     * Reads data.mould_data and parses it into a new mould_data object. getData() is dereferenced
     * without a check, so data must already be set or this throws NullPointerException. The result
     * is a new object each call, and changes to it are never written back into the string.
     */
    public  mould_data mouldDataToBean(){
        String mould_data = getData().getMould_data();
        // TextUtils.isEmpty is true for both null and zero-length text, so either case returns
        // null without parsing. Text such as {} passes the check and yields a mould_data whose
        // fields are all null.
        if(!TextUtils.isEmpty(mould_data)){
            // The local String has the same name as the nested class, but a class literal can only
            // name a type, so mould_data.class refers to the class. If the text is not valid JSON
            // for that shape, Gson throws JsonSyntaxException, and nothing here catches it.
            return new Gson().fromJson(mould_data,mould_data.class);
        }

        return null;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * mould_data stays a JSON string here and only becomes an object through
     * Connect.mouldDataToBean. que_data, ser_data and idc_data stay null when never set.
     */
    public static class DataBean {

        private QueBean que_data;
        private String c_data;
        private String mould_data;
        private List<Meal> ser_data;
        private List<TestServerInfo> idc_data;

        public QueBean getQue_data() {
            return que_data;
        }

        public void setQue_data(QueBean que_data) {
            this.que_data = que_data;
        }

        public String getC_data() {
            return c_data;
        }

        public void setC_data(String c_data) {
            this.c_data = c_data;
        }

        public String getMould_data() {
            return mould_data;
        }

        public void setMould_data(String mould_data) {
            this.mould_data = mould_data;
        }

        public List<Meal> getSer_data() {
            return ser_data;
        }

        public void setSer_data(List<Meal> ser_data) {
            this.ser_data = ser_data;
        }

        public List<TestServerInfo> getIdc_data() {
            return idc_data;
        }

        public void setIdc_data(List<TestServerInfo> idc_data) {
            this.idc_data = idc_data;
        }


    }

    /**
     * order and time are primitives that read 0 when unset, so an absent value and a real 0 look
     * the same to callers.
     */
    public static class QueBean {

        private int order;
        private int time;

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }

    public static class Meal {

        /**
         * Type_Stream is a single value kept apart from the Type_Rdps group, and TypeContainsRdp
         * never checks against it.
         */
        public static final String Type_Stream = "dlflow";
        public static final String[] Type_Rdps = new String[]{"dlvoi", "ali","huayun"};

        /**
         * Does a linear scan that is true only on an exact, case-sensitive match: "ali" gives
         * true, while "Ali" or " ali" gives false. equals is called on the array element rather
         * than on the argument, so a null type simply returns false.
         */
        public static boolean  TypeContainsRdp(String type){
            for(int i=0;i<Type_Rdps.length;i++){
                if(Type_Rdps[i].equals(type)){
                    return true;
                }
            }
            return false;
        }

        private String login_name;
        private String pwd;
        /**
         * rdpport is a String, while every other port field in Meal is an int, so it needs parsing
         * before numeric use.
         */
        private String rdpport;
        private String c_type;
        private String cid;
        private String pcode;
        private String msg;
        /**
         * This is a primitive, so it reads false until it is set.
         */
        private boolean success;
        private String ip;
        private int centport;
        private String game_mark;
        private int videoport;
        private String etime;
        private int audioport;
        private int product_vip;
        private int cursorport;
        private String session_key;
        private int speed_port;

        public String getLogin_name() {
            return login_name;
        }

        public void setLogin_name(String login_name) {
            this.login_name = login_name;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public String getRdpport() {
            return rdpport;
        }

        public void setRdpport(String rdpport) {
            this.rdpport = rdpport;
        }

        public String getC_type() {
            return c_type;
        }

        public void setC_type(String c_type) {
            this.c_type = c_type;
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

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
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

        public String getGame_mark() {
            return game_mark;
        }

        public void setGame_mark(String game_mark) {
            this.game_mark = game_mark;
        }

        public int getVideoport() {
            return videoport;
        }

        public void setVideoport(int videoport) {
            this.videoport = videoport;
        }

        public String getEtime() {
            return etime;
        }

        public void setEtime(String etime) {
            this.etime = etime;
        }

        public int getAudioport() {
            return audioport;
        }

        public void setAudioport(int audioport) {
            this.audioport = audioport;
        }

        public int getProduct_vip() {
            return product_vip;
        }

        public void setProduct_vip(int product_vip) {
            this.product_vip = product_vip;
        }

        public int getCursorport() {
            return cursorport;
        }

        public void setCursorport(int cursorport) {
            this.cursorport = cursorport;
        }

        public String getSession_key() {
            return session_key;
        }

        public void setSession_key(String session_key) {
            this.session_key = session_key;
        }

        public int getSpeed_port() {
            return speed_port;
        }

        public void setSpeed_port(int speed_port) {
            this.speed_port = speed_port;
        }

    }

    public static class CdataBean {

        private String resid;
        private String productcode;
        private String pcode;
        private String login_name;

        public String getResid() {
            return resid;
        }

        public void setResid(String resid) {
            this.resid = resid;
        }

        public String getProductcode() {
            return productcode;
        }

        public void setProductcode(String productcode) {
            this.productcode = productcode;
        }

        public String getPcode() {
            return pcode;
        }

        public void setPcode(String pcode) {
            this.pcode = pcode;
        }

        public String getLogin_name() {
            return login_name;
        }

        public void setLogin_name(String login_name) {
            this.login_name = login_name;
        }
    }

    /**
     * This is the target type for mouldDataToBean. Gson binds JSON keys to these field names,
     * public and private alike, so renaming a field stops it from being filled. Both prices are
     * Strings, so any arithmetic needs parsing first.
     */
    public static class mould_data{

        public String mould;
        public String notvip_price;
        public String vip_price;
        /**
         * This is a single nested object, not a list, so the JSON must hold one object under
         * time_slot_data, or the value stays null when the key is absent.
         */
        private TimeSlotDataBean time_slot_data;

        public String getMould() {
            return mould;
        }

        public void setMould(String mould) {
            this.mould = mould;
        }

        public String getNotvip_price() {
            return notvip_price;
        }

        public void setNotvip_price(String notvip_price) {
            this.notvip_price = notvip_price;
        }

        public String getVip_price() {
            return vip_price;
        }

        public void setVip_price(String vip_price) {
            this.vip_price = vip_price;
        }

        public TimeSlotDataBean getTime_slot_data() {
            return time_slot_data;
        }

        public void setTime_slot_data(TimeSlotDataBean time_slot_data) {
            this.time_slot_data = time_slot_data;
        }

        /**
         * Keeps start_time, end_time and price as raw strings. Nothing here parses or checks them,
         * so their format is whatever the JSON carried.
         */
        public static class TimeSlotDataBean {

            private String start_time;
            private String end_time;
            private String price;

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }
    }
}
