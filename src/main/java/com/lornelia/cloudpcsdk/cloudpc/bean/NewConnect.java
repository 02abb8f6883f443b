/*
 * Models a response that extends BaseResponse with an int status and one nested DataBean. That
 * DataBean holds further nested beans, two lists and two plain strings. Most members are plain
 * getters and setters. Two members have logic. mouldDataToBean turns the JSON text in DataBean's
 * mould_data string into a typed mould_data object with Gson. Meal's static TypeContainsRdp checks
 * a string against the fixed Type_Rdps array. mouldDataToBean reads through getData(), so data
 * must be set before it is called. The only state shared between instances is Meal's two static
 * constants.
 */
package com.lornelia.cloudpcsdk.cloudpc.bean;

import android.text.TextUtils;

import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;
import com.google.gson.Gson;

import java.util.List;

public class NewConnect extends BaseResponse {

    /**
     * Stays at the Java default of 0 until setStatus or a deserializer assigns it.
     */
    private int status;
    /**
     * Null until set; mouldDataToBean dereferences it through getData() without a null check, so
     * it is a precondition of that method.
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "NewConnect{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }

    /**
     * Parses getData().getMould_data() as JSON into a new mould_data instance on every call, so
     * two calls give two separate objects. Returns null when the string is null or empty, since
     * TextUtils.isEmpty is true for both. A non-empty string that is not valid JSON makes Gson
     * throw instead. Example: the text {"mould":"a","consume_type":2} yields mould "a" and
     * consume_type 2, while the price strings and time_slot_data stay null.
     */
    public mould_data mouldDataToBean() {
        String mould_data = getData().getMould_data();
        if (!TextUtils.isEmpty(mould_data)) {
            // Gson fills fields by name through reflection, so the private time_slot_data is set
            // as well as the public fields.
            Gson gson = new Gson();
            // The local String shares its name with the nested class. Even so, mould_data.class
            // still names the class, because Java reads the part before .class in a class literal
            // as a type.
            return gson.fromJson(mould_data, mould_data.class);
        }
        return null;
    }

    /**
     * Holds the payload under data. mould_data is kept as raw JSON text and is only parsed on
     * demand by mouldDataToBean, while que_data, idc_data, ser_data and user_data are already
     * typed.
     */
    public static class DataBean {

        private QueDataBean que_data;
        /**
         * Kept as a plain string; nothing in this file parses it.
         */
        private String c_data;
        private String mould_data;
        /**
         * Null until set, so callers iterating it must check for null as well as for an empty
         * list.
         */
        private List<TestServerInfo> idc_data;
        /**
         * Each element is a Meal, whose static helpers can classify type strings.
         */
        private List<Meal> ser_data;
        /**
         * Typed as UserData, whose only value is the int queue_assist.
         */
        private UserData user_data;

        public QueDataBean getQue_data() {
            return que_data;
        }

        public void setQue_data(QueDataBean que_data) {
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

        public List<TestServerInfo> getIdc_data() {
            return idc_data;
        }

        public void setIdc_data(List<TestServerInfo> idc_data) {
            this.idc_data = idc_data;
        }

        public List<Meal> getSer_data() {
            return ser_data;
        }

        public void setSer_data(List<Meal> ser_data) {
            this.ser_data = ser_data;
        }

        public UserData getUser_data() {
            return user_data;
        }

        public void setUser_data(UserData user_data) {
            this.user_data = user_data;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "que_data=" + que_data +
                    ", c_data='" + c_data + '\'' +
                    ", mould_data='" + mould_data + '\'' +
                    ", idc_data=" + idc_data +
                    ", ser_data=" + ser_data +
                    '}';
        }
    }

    /**
     * Holds a single int, queue_assist, which defaults to 0. The same name is an int in
     * QueDataBean but a String in Meal.
     */
    public static class UserData {

        private int queue_assist;

        public int getQueue_assist() {
            return queue_assist;
        }

        public void setQueue_assist(int queue_assist) {
            this.queue_assist = queue_assist;
        }
    }

    /**
     * Three int values that default to 0 when unset, plus one string that defaults to null.
     */
    public static class QueDataBean {

        private int time;
        private int order;
        private String game_mark;
        private int queue_assist;

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public String getGame_mark() {
            return game_mark;
        }

        public void setGame_mark(String game_mark) {
            this.game_mark = game_mark;
        }

        public int getQueue_assist() {
            return queue_assist;
        }

        public void setQueue_assist(int queue_assist) {
            this.queue_assist = queue_assist;
        }
    }


    /**
     * Target type of mouldDataToBean; its field names must match the JSON keys inside the
     * mould_data string for Gson to fill them. Most fields are public and also have accessors.
     */
    public static class mould_data {

        public String mould;
        /**
         * rent_price, vip_price and notvip_price are text, so any arithmetic on them needs parsing
         * and must handle null when the key is absent.
         */
        public String rent_price;
        /**
         * Stays 0 when the JSON has no consume_type key.
         */
        public int consume_type;
        /**
         * The only private field in this class, reached through getTime_slot_data. It is null when
         * the JSON has no time_slot_data object.
         */
        private TimeSlotDataBean time_slot_data;
        public String vip_price;
        public String notvip_price;

        public String getMould() {
            return mould;
        }

        public void setMould(String mould) {
            this.mould = mould;
        }

        public String getRent_price() {
            return rent_price;
        }

        public void setRent_price(String rent_price) {
            this.rent_price = rent_price;
        }

        public int getConsume_type() {
            return consume_type;
        }

        public void setConsume_type(int consume_type) {
            this.consume_type = consume_type;
        }

        public TimeSlotDataBean getTime_slot_data() {
            return time_slot_data;
        }

        public void setTime_slot_data(TimeSlotDataBean time_slot_data) {
            this.time_slot_data = time_slot_data;
        }

        public String getVip_price() {
            return vip_price;
        }

        public void setVip_price(String vip_price) {
            this.vip_price = vip_price;
        }

        public String getNotvip_price() {
            return notvip_price;
        }

        public void setNotvip_price(String notvip_price) {
            this.notvip_price = notvip_price;
        }


        /**
         * Start time, end time and price are held as strings exactly as received; no format is
         * checked here.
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

    /**
     * Mostly a flat record of strings and ints, where the unset ints read 0 and the unset strings
     * read null. The ports are ints except rdpport, which is a String, and queue_assist is a
     * String here. The static members hold the type constants and the classification helper.
     */
    public static class Meal {
        /**
         * Not an entry of Type_Rdps, so TypeContainsRdp(Type_Stream) returns false.
         */
        public static final String Type_Stream = "dlflow";
        /**
         * Static array shared by every caller; TypeContainsRdp scans it from index 0.
         */
        public static final String[] Type_Rdps = {"dlvoi", "ali", "huayun"};

        private String c_type;
        private String productcode;
        private String cid;
        private int msgid;
        private String msg;
        private String pcode;
        private String server_idc_id;
        private String session_key;
        private String paycode;
        private String ip;
        private String innerip;
        private String login_name;
        private String account_num;
        private String account_pwd;
        private String pwd;
        private int videoport;
        private int audioport;
        private int cursorport;
        private int toolport;
        private int speed_port;
        private int centport;
        private int httpcentport;
        private String etime;
        private int vip_status;
        private int product_vip;
        private String game_list;
        private String btn_msg;
        private int startMode;
        private String game_mark;
        private String queue_assist;
        private String rdpport;

        public String getGame_mark() {
            return game_mark;
        }

        public void setGame_mark(String game_mark) {
            this.game_mark = game_mark;
        }

        public String getQueue_assist() {
            return queue_assist;
        }

        public void setQueue_assist(String queue_assist) {
            this.queue_assist = queue_assist;
        }

        public String getC_type() {
            return c_type;
        }

        public void setC_type(String c_type) {
            this.c_type = c_type;
        }

        public String getProductcode() {
            return productcode;
        }

        public void setProductcode(String productcode) {
            this.productcode = productcode;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public int getMsgid() {
            return msgid;
        }

        public void setMsgid(int msgid) {
            this.msgid = msgid;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getPcode() {
            return pcode;
        }

        public void setPcode(String pcode) {
            this.pcode = pcode;
        }

        public String getServer_idc_id() {
            return server_idc_id;
        }

        public void setServer_idc_id(String server_idc_id) {
            this.server_idc_id = server_idc_id;
        }

        public String getSession_key() {
            return session_key;
        }

        public void setSession_key(String session_key) {
            this.session_key = session_key;
        }

        public String getPaycode() {
            return paycode;
        }

        public void setPaycode(String paycode) {
            this.paycode = paycode;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getInnerip() {
            return innerip;
        }

        public void setInnerip(String innerip) {
            this.innerip = innerip;
        }

        public String getLogin_name() {
            return login_name;
        }

        public void setLogin_name(String login_name) {
            this.login_name = login_name;
        }

        public String getAccount_num() {
            return account_num;
        }

        public void setAccount_num(String account_num) {
            this.account_num = account_num;
        }

        public String getAccount_pwd() {
            return account_pwd;
        }

        public void setAccount_pwd(String account_pwd) {
            this.account_pwd = account_pwd;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public int getVideoport() {
            return videoport;
        }

        public void setVideoport(int videoport) {
            this.videoport = videoport;
        }

        public int getAudioport() {
            return audioport;
        }

        public void setAudioport(int audioport) {
            this.audioport = audioport;
        }

        public int getCursorport() {
            return cursorport;
        }

        public void setCursorport(int cursorport) {
            this.cursorport = cursorport;
        }

        public int getToolport() {
            return toolport;
        }

        public void setToolport(int toolport) {
            this.toolport = toolport;
        }

        public int getSpeed_port() {
            return speed_port;
        }

        public void setSpeed_port(int speed_port) {
            this.speed_port = speed_port;
        }

        public int getCentport() {
            return centport;
        }

        public void setCentport(int centport) {
            this.centport = centport;
        }

        public int getHttpcentport() {
            return httpcentport;
        }

        public void setHttpcentport(int httpcentport) {
            this.httpcentport = httpcentport;
        }

        public String getRdpport() {
            return rdpport;
        }

        public void setRdpport(String rdpport) {
            this.rdpport = rdpport;
        }

        public String getEtime() {
            return etime;
        }

        public void setEtime(String etime) {
            this.etime = etime;
        }

        public int getVip_status() {
            return vip_status;
        }

        public void setVip_status(int vip_status) {
            this.vip_status = vip_status;
        }

        public int getProduct_vip() {
            return product_vip;
        }

        public void setProduct_vip(int product_vip) {
            this.product_vip = product_vip;
        }

        public String getGame_list() {
            return game_list;
        }

        public void setGame_list(String game_list) {
            this.game_list = game_list;
        }

        public String getBtn_msg() {
            return btn_msg;
        }

        public void setBtn_msg(String btn_msg) {
            this.btn_msg = btn_msg;
        }

        public int getStartMode() {
            return startMode;
        }

        public void setStartMode(int startMode) {
            this.startMode = startMode;
        }

        /**
         * Returns true only on an exact, case-sensitive match with an entry of Type_Rdps. It calls
         * equals on the array element, so a null argument returns false instead of throwing.
         * Example: "dlvoi" matches entry 0 and returns true, while "DLVOI" or "dlflow" falls
         * through all three entries and returns false.
         */
        public static boolean TypeContainsRdp(String type) {
            for (int i = 0; i < Type_Rdps.length; i++) {
                if (Type_Rdps[i].equals(type)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Returns the same static array instance that TypeContainsRdp scans.
         */
        public static String[] getType_Rdps() {
            return Type_Rdps;
        }

        public static String getType_Stream() {
            return Type_Stream;
        }
    }
}
