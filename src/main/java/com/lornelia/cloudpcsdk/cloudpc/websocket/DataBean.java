/*
 * Defines the JSON shapes exchanged over the message socket, mapped through Gson by field name.
 * DataBean is the generic incoming envelope: a type string, compared with the constants below, and
 * a data payload whose type T the caller chooses. The nested classes are payloads or whole
 * messages for particular types, and several of them inherit uname, msg and msgid from BaseBean.
 * SendBean builds the outgoing message, which wraps an op, a type and a BaseBean holding the user
 * name and message id.
 */
package com.lornelia.cloudpcsdk.cloudpc.websocket;

import com.google.gson.annotations.SerializedName;

public class DataBean<T> {
    /**
     * Each constant holds a literal type value; the value, not the Java name, is what appears in
     * the JSON.
     */
    public static final String Ttpe_QueueAssistsuccess_TimeOut = "server_is_invalid";//排队上线，辅助验证超时
    public static final String Type_NO_TIME_AVAIABLE = "no_time_available"; //排队上线，额度不足
    public static final String TYPE_QUEUE_NO_RENT_NUM = "rent_account";//排队上线，会员已到上限
    public static final String Type_Queueing = "queueing_order";//无可用资源，排队中
    public static final String Type_QueueAssistsuccess = "server_is_ready2";//排队上线辅助认证通过
    /**
     * Same value as SendBean.Op_KeepAlive, so get_online serves both as an incoming type and as an
     * outgoing op.
     */
    public static final String Type_KeepAlive = "get_online";//keepAlive
    public static final String Type_Push_Idc_By_Queue = "push_idc_by_queue"; //无可用资源时返回当前中心和可排队中心
    public static final String Type_TimeGone = "push_time_msg";//额度不足--计时制--播放中增时失败
    public static final String Type_Push_Monthly_Card = "push_monthly_card";//会员续费通知
    public static final String Type_Push_monthly_card_None = "push_monthly_card_none"; //会员无可用资源通知
    public static final String Type_Duration_Switch_Anliang = "duration_switch_anliang";//切换为按量计费
    public static final String Type_Deduct_Charge_Fail = "deduct_charge_fail"; //按照个人额度结算失败

    public static final String Type_Not_Money = "notify_user_charge";//欠费 需要充值
    public static final String Type_ChangePay = "notify_user_delay";//挂起
    public static final String Type_WaitSuc = "push_single_queueing";//排队了或增时排队了开始请求
    public static final String TYPE_RESTART_FINISH = "push_single_restart_finish";//机器重启完成


    /**
     * Selects which payload data holds; Gson fills it from the JSON key type.
     */
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }


    /**
     * The caller picks the payload class. To get a concrete T from JSON, Gson must be given the
     * parameterized type, for example through a TypeToken; otherwise an object payload comes back
     * as a generic map.
     */
    private T data;



    /**
     * Payload with a single success field kept as a String, so a JSON true or 1 arrives as the
     * text true or 1.
     */
    public static class statusBean {

        public String getSuccess() {
            return success;
        }

        public void setSuccess(String success) {
            this.success = success;
        }

        private String success;
    }

    /**
     * Notification payload: BaseBean's uname, msg and msgid plus a cid.
     */
    public static class NotifyBean extends BaseBean{

        private String cid;


        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

    }


    /**
     * Outgoing message. Serialized by field name, it becomes {controller_name: AppController,
     * method_name: messageService, data: {op, params, type}}; the two name fields are fixed and
     * have no setters.
     */
    public static class SendBean {

        /**
         * Outgoing op values, which the SendBean constructor places in data.op.
         */
        public static final String Op_KeepAlive = "get_online";//keepAlive
        public static final String Op_ReceiveConfirm = "confirm_msgid";//确认收到 通知收到

        private String controller_name="AppController";
        private String method_name="messageService";
        /**
         * Created eagerly so the constructor can fill it without a null check.
         */
        private SendDataBean data = new SendDataBean();


        /**
         * For example, new SendBean(Op_ReceiveConfirm, name, 42, type) yields data.op
         * confirm_msgid, data.params.msgid 42 and data.params.uname name, while msg in params
         * stays unset.
         */
        public SendBean(String op, String uname, int msgId,String type) {
            BaseBean baseBean = new BaseBean();
            baseBean.setUname(uname);
            baseBean.setMsgid(msgId);
            this.data.op = op;
            this.data.type = type;
            this.data.params = baseBean;
        }
    }

    /**
     * Inner part of SendBean. Its fields are public and SendBean writes them directly, while the
     * getters and setters with the m prefix only wrap the same fields, so the JSON keys stay op,
     * params and type.
     */
    public static class SendDataBean {
        public String op;
        public BaseBean params;
        public String type;

        public String getmOp() {
            return op;
        }

        public void setmOp(String mOp) {
            this.op = mOp;
        }

        public BaseBean getmParams() {
            return params;
        }

        public void setmParams(BaseBean mParams) {
            this.params = mParams;
        }

        public String getmType() {
            return type;
        }

        public void setmType(String mType) {
            this.type = mType;
        }
    }


    /**
     * A whole message rather than a payload: it repeats DataBean's type and data pair with data
     * fixed to MonthlyDataBean, so it can be parsed without a type token.
     */
    public static class PushMonthlyRes {

        private String type;
        private MonthlyDataBean data;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public MonthlyDataBean getData() {
            return data;
        }

        public void setData(MonthlyDataBean data) {
            this.data = data;
        }

        /**
         * Carries the user name and the text of the notice.
         */
        public static class MonthlyDataBean {

            private String uname;
            private String txt;

            public String getUname() {
                return uname;
            }

            public void setUname(String uname) {
                this.uname = uname;
            }

            public String getTxt() {
                return txt;
            }

            public void setTxt(String txt) {
                this.txt = txt;
            }
        }
    }

    /**
     * Same type and data layout as PushMonthlyRes, with a payload that holds only a txt string.
     */
    public static class PushNoTimeRes {

        private String type;
        private NoTimeDataBean data;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public NoTimeDataBean getData() {
            return data;
        }

        public void setData(NoTimeDataBean data) {
            this.data = data;
        }

        public static class NoTimeDataBean {

            private String txt;

            public String getTxt() {
                return txt;
            }

            public void setTxt(String txt) {
                this.txt = txt;
            }
        }
    }

    /**
     * Type and data message whose payload carries the rent flag, user, cid, product code and a
     * text.
     */
    public static class PushSwitchTypeRes {

        private String type;
        private SwitchDataBean data;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public SwitchDataBean getData() {
            return data;
        }

        public void setData(SwitchDataBean data) {
            this.data = data;
        }

        public static class SwitchDataBean {

            /**
             * is_rent_account is an int here but a String in WaitSucc. Gson rejects non-numeric
             * text for an int field, so a JSON value that fits one may not fit the other.
             */
            private int is_rent_account;
            private String uname;
            private String cid;
            private String productcode;
            private String txt;

            public String getUname() {
                return uname;
            }

            public void setUname(String uname) {
                this.uname = uname;
            }

            public String getCid() {
                return cid;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            /**
             * The accessor pair is spelled ProductCode but reads the field productcode, which is
             * also the JSON key; Gson ignores accessor names.
             */
            public String getProductCode() {
                return productcode;
            }

            public void setProductCode(String productcode) {
                this.productcode = productcode;
            }

            public String getTxt() {
                return txt;
            }

            public void setTxt(String txt) {
                this.txt = txt;
            }

            public int getIs_rent_account() {
                return is_rent_account;
            }

            public void setIs_rent_account(int is_rent_account) {
                this.is_rent_account = is_rent_account;
            }
        }
    }


    /**
     * A whole message that carries BaseBean's uname, msg and msgid at top level next to its own
     * type and data, so all five keys are read from the same JSON object.
     */
    public static class AutomaticQueueRes extends BaseBean{

        private String type;
        private DataBeanX data;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public DataBeanX getData() {
            return data;
        }

        public void setData(DataBeanX data) {
            this.data = data;
        }

        /**
         * Payload of AutomaticQueueRes: target, product, pricing and time slot fields.
         */
        public static class DataBeanX {

            /**
             * Binds the JSON key uname to unameX; without the annotation Gson would look for a key
             * named unameX and leave this field null.
             */
            @SerializedName("uname")
            private String unameX;
            private String cid;
            private String login_name;
            private String productcode;
            private String rent_price;
            private String txt;
            /**
             * A nested object, not a string: the JSON must hold an object at time_slot_set for
             * Gson to fill TimeSlotSetBean.
             */
            private TimeSlotSetBean time_slot_set;
            private String off_time;
            /**
             * These three are ints, so a missing key leaves 0 and a non-numeric value fails
             * parsing; the price fields around them are strings.
             */
            private int product_vip;
            private int consume_type;
            private int time_slot_in;
            private String price;


            public String getUnameX() {
                return unameX;
            }

            public void setUnameX(String unameX) {
                this.unameX = unameX;
            }

            public int getTime_slot_in() {
                return time_slot_in;
            }

            public void setTime_slot_in(int time_slot_in) {
                this.time_slot_in = time_slot_in;
            }

            public String getCid() {
                return cid;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public String getLogin_name() {
                return login_name;
            }

            public void setLogin_name(String login_name) {
                this.login_name = login_name;
            }

            public String getProductcode() {
                return productcode;
            }

            public void setProductcode(String productcode) {
                this.productcode = productcode;
            }

            public String getRent_price() {
                return rent_price;
            }

            public void setRent_price(String rent_price) {
                this.rent_price = rent_price;
            }

            public String getTxt() {
                return txt;
            }

            public void setTxt(String txt) {
                this.txt = txt;
            }

            public TimeSlotSetBean getTime_slot_set() {
                return time_slot_set;
            }

            public void setTime_slot_set(TimeSlotSetBean time_slot_set) {
                this.time_slot_set = time_slot_set;
            }

            public String getOff_time() {
                return off_time;
            }

            public void setOff_time(String off_time) {
                this.off_time = off_time;
            }

            public int getProduct_vip() {
                return product_vip;
            }

            public void setProduct_vip(int product_vip) {
                this.product_vip = product_vip;
            }

            public int getConsume_type() {
                return consume_type;
            }

            public void setConsume_type(int consume_type) {
                this.consume_type = consume_type;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            /**
             * Here rent_price and the slot bounds are strings but time_slot_price is an int, so
             * the slot price must hold an integer value.
             */
            public static class TimeSlotSetBean {
                private String rent_price;
                private String time_slot_end;
                private int time_slot_price;
                private String time_slot_start;

                public String getRent_price() {
                    return rent_price;
                }

                public void setRent_price(String rent_price) {
                    this.rent_price = rent_price;
                }

                public String getTime_slot_end() {
                    return time_slot_end;
                }

                public void setTime_slot_end(String time_slot_end) {
                    this.time_slot_end = time_slot_end;
                }

                public int getTime_slot_price() {
                    return time_slot_price;
                }

                public void setTime_slot_price(int time_slot_price) {
                    this.time_slot_price = time_slot_price;
                }

                public String getTime_slot_start() {
                    return time_slot_start;
                }

                public void setTime_slot_start(String time_slot_start) {
                    this.time_slot_start = time_slot_start;
                }
            }
        }


    }

    /**
     * Failure message that names its kind in push_type rather than type, and carries a text along
     * with BaseBean's uname, msg and msgid.
     */
    public static class AutomaticQueueFailRes extends BaseBean{


        private String push_type;
        private String txt;

        public String getPush_type() {
            return push_type;
        }

        public void setPush_type(String push_type) {
            this.push_type = push_type;
        }

        public String getTxt() {
            return txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }
    }

    /**
     * Payload that extends BaseBean with product, pricing and slot details. mould_data and
     * game_list are typed String, so Gson fills them from string values and leaves their contents
     * unparsed.
     */
    public static class WaitSucc extends BaseBean {

        private int consume_type;
        /**
         * Starts as "0" because Gson builds this class with its no-argument constructor, so the
         * initializer runs and 0 remains when the JSON has no is_rent_account key.
         */
        private String is_rent_account ="0";
        private String login_name;
        private String productcode;
        private String product_vip;
        private String resourceid;
        private String pcode;
        private String txt;
        private String time_slot_txt;
        private int time_slot_in;
        private String game_mark;
        private String mould_data;
        private String game_list;

        public int getConsume_type() {
            return consume_type;
        }

        public void setConsume_type(int consume_type) {
            this.consume_type = consume_type;
        }

        public String getGame_list() {
            return game_list;
        }

        public void setGame_list(String game_list) {
            this.game_list = game_list;
        }

        public String getIs_rent_account() {
            return is_rent_account;
        }

        public void setIs_rent_account(String is_rent_account) {
            this.is_rent_account = is_rent_account;
        }

        public String getGame_mark() {
            return game_mark;
        }

        public void setGame_mark(String game_mark) {
            this.game_mark = game_mark;
        }

        public int getTime_slot_in() {
            return time_slot_in;
        }

        public void setTime_slot_in(int time_slot_in) {
            this.time_slot_in = time_slot_in;
        }

        public String getTime_slot_txt() {
            return time_slot_txt;
        }

        public void setTime_slot_txt(String time_slot_txt) {
            this.time_slot_txt = time_slot_txt;
        }

        public String getTxt() {
            return txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }

        public String getProduct_vip() {
            return product_vip;
        }

        public void setProduct_vip(String product_vip) {
            this.product_vip = product_vip;
        }

        public String getPcode() {
            return pcode;
        }

        public void setPcode(String pcode) {
            this.pcode = pcode;
        }

        public String getMould_data() {
            return mould_data;
        }

        public void setMould_data(String mould_data) {
            this.mould_data = mould_data;
        }

        public String getResourceid() {
            return resourceid;
        }

        public void setResourceid(String resourceid) {
            this.resourceid = resourceid;
        }

        public String getLogin_name() {
            return login_name;
        }

        public void setLogin_name(String login_name) {
            this.login_name = login_name;
        }

        public String getProductcode() {
            return productcode;
        }

        public void setProductcode(String productcode) {
            this.productcode = productcode;
        }
    }

    /**
     * A lower-case class named like WaitSucc's mould_data field but separate from it, since that
     * field is a String. It holds mould, vip_price, notvip_price, rent_price and one
     * time_slot_data object.
     */
    public static class mould_data{
        public String mould;
        public String vip_price;
        public String notvip_price;
        public String rent_price;

        public String getMould() {
            return mould;
        }

        public void setMould(String mould) {
            this.mould = mould;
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

        public String getRent_price() {
            return rent_price;
        }

        public void setRent_price(String rent_price) {
            this.rent_price = rent_price;
        }

        public TimeSlotDataBean getTime_slot_data() {
            return time_slot_data;
        }

        public void setTime_slot_data(TimeSlotDataBean time_slot_data) {
            this.time_slot_data = time_slot_data;
        }

        /**
         * Maps from the JSON key time_slot_data to a single object, not a list.
         */
        private TimeSlotDataBean time_slot_data;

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
     * Payload with uname, msg and msgid, plus time and order, both kept as strings.
     */
    public static class UserNum extends BaseBean {

        private String time;
        private String order;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }
    }


    /**
     * A standalone message with no BaseBean fields. It carries type and msg itself, two centre id
     * and name pairs (idc_* and current_idc_*), the resource id, the product code and two int
     * flags.
     */
    public static class QueuePushRes{

        private String resid;
        private String idc_id;
        private String idc_name;
        private String current_idc_id;
        private String current_idc_name;
        private String type;
        private String productcode;
        private String msg;
        private int is_rent_account;
        private int time_slot_in;

        public String getResid() {
            return resid;
        }

        public void setResid(String resid) {
            this.resid = resid;
        }

        public String getIdc_id() {
            return idc_id;
        }

        public void setIdc_id(String idc_id) {
            this.idc_id = idc_id;
        }

        public String getIdc_name() {
            return idc_name;
        }

        public void setIdc_name(String idc_name) {
            this.idc_name = idc_name;
        }

        public String getCurrent_idc_id() {
            return current_idc_id;
        }

        public void setCurrent_idc_id(String current_idc_id) {
            this.current_idc_id = current_idc_id;
        }

        public String getCurrent_idc_name() {
            return current_idc_name;
        }

        public void setCurrent_idc_name(String current_idc_name) {
            this.current_idc_name = current_idc_name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getProductcode() {
            return productcode;
        }

        public void setProductcode(String productcode) {
            this.productcode = productcode;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getIs_rent_account() {
            return is_rent_account;
        }

        public void setIs_rent_account(int is_rent_account) {
            this.is_rent_account = is_rent_account;
        }

        public int getTime_slot_in() {
            return time_slot_in;
        }

        public void setTime_slot_in(int time_slot_in) {
            this.time_slot_in = time_slot_in;
        }
    }


    /**
     * Common base for several payloads: user name, message text and an int message id. SendBean
     * also uses it as params, copying its msgId argument into msgid.
     */
    public static class BaseBean {

        private String uname;
        private String msg;
        /**
         * An int, so a JSON msgid must be numeric; when the key is absent the field stays 0.
         */
        private int msgid;

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getMsgid() {
            return msgid;
        }

        public void setMsgid(int msgid) {
            this.msgid = msgid;
        }
    }



}
