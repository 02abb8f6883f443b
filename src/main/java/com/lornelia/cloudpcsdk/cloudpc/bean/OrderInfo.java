/*
 * Models an order response extending BaseResponse. It carries a success flag, status and paytype
 * codes, a paycode, and one payload per pay channel. Alipaydata is a plain string, WxdataBean has
 * no fields, and the other payloads are nested beans. ChannelPayType is held once on the outer
 * object. The getters for VivoData, OppoData and MeizuData each copy it into their bean when
 * called, so those getters both read and write. To see the right ChannelPayType inside a nested
 * bean, set the outer value first and fetch the bean through its getter rather than the field.
 */
package com.lornelia.cloudpcsdk.cloudpc.bean;

import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;

public class OrderInfo extends BaseResponse {

    /**
     * Defaults to false when never set.
     */
    private boolean success;
    private int status;
    /**
     * Int code left at 0 until set; no meaning is assigned to its values here.
     */
    private int paytype;
    private String paycode;
    private WxdataBean Wxdata;
    private String Alipaydata;
    private VivoDataBean VivoData;
    private OppoDataBean OppoData;
    private MeizuDataBean MeizuData;
    /**
     * Source value that the three channel getters copy into their nested beans. The setter alone
     * never touches the nested beans.
     */
    private String ChannelPayType;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public String getPaycode() {
        return paycode;
    }

    public void setPaycode(String paycode) {
        this.paycode = paycode;
    }

    public WxdataBean getWxdata() {
        return Wxdata;
    }

    public void setWxdata(WxdataBean Wxdata) {
        this.Wxdata = Wxdata;
    }

    public String getAlipaydata() {
        return Alipaydata;
    }

    public void setAlipaydata(String Alipaydata) {
        this.Alipaydata = Alipaydata;
    }

    /**
     * On every call, copies the outer ChannelPayType into the bean when both are non-null,
     * overwriting what the bean held. Example: outer "x" and a bean holding "y" give a bean
     * reading "x". An outer null leaves "y" in place, and a null bean is returned as null with no
     * copy.
     */
    public VivoDataBean getVivoData() {
        if (VivoData != null && getChannelPayType() != null) {
            VivoData.setChannelPayType(getChannelPayType());
        }
        return VivoData;
    }

    /**
     * Stores the bean as given; its ChannelPayType is only synced on the next getVivoData call.
     */
    public void setVivoData(VivoDataBean VivoData) {
        this.VivoData = VivoData;
    }

    /**
     * Applies the same copy rule as getVivoData, to OppoData.
     */
    public OppoDataBean getOppoData() {
        if (OppoData != null && getChannelPayType() != null) {
            OppoData.setChannelPayType(getChannelPayType());
        }
        return OppoData;
    }

    public void setOppoData(OppoDataBean OppoData) {
        this.OppoData = OppoData;
    }

    /**
     * Applies the same copy rule as getVivoData, to MeizuData.
     */
    public MeizuDataBean getMeizuData() {
        if (MeizuData != null && getChannelPayType() != null) {
            MeizuData.setChannelPayType(getChannelPayType());
        }
        return MeizuData;
    }

    public void setMeizuData(MeizuDataBean MeizuData) {
        this.MeizuData = MeizuData;
    }

    public String getChannelPayType() {
        return ChannelPayType;
    }

    /**
     * Changing this after a nested bean was fetched does not update that bean until its getter is
     * called again.
     */
    public void setChannelPayType(String ChannelPayType) {
        this.ChannelPayType = ChannelPayType;
    }

    /**
     * Declares no fields, so an instance carries no values, and OrderInfo.toString prints its
     * default Object text.
     */
    public static class WxdataBean {
    }

    /**
     * All eight fields are strings, orderAmount included, so any amount arithmetic needs parsing
     * by the caller.
     */
    public static class VivoDataBean {

        private String vivoOrder;
        private String vivoSignature;
        private String orderAmount;
        private String title;
        private String desc;
        private String notifyUrl;
        private String paycode;
        private String ChannelPayType;

        public String getVivoOrder() {
            return vivoOrder;
        }

        public void setVivoOrder(String vivoOrder) {
            this.vivoOrder = vivoOrder;
        }

        public String getVivoSignature() {
            return vivoSignature;
        }

        public void setVivoSignature(String vivoSignature) {
            this.vivoSignature = vivoSignature;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getNotifyUrl() {
            return notifyUrl;
        }

        public void setNotifyUrl(String notifyUrl) {
            this.notifyUrl = notifyUrl;
        }

        public String getPaycode() {
            return paycode;
        }

        public void setPaycode(String paycode) {
            this.paycode = paycode;
        }

        public String getChannelPayType() {
            return ChannelPayType;
        }

        /**
         * getVivoData calls this to overwrite the value with the outer one whenever that outer
         * value is non-null.
         */
        public void setChannelPayType(String channelPayType) {
            this.ChannelPayType = channelPayType;
        }

        @Override
        public String toString() {
            return "VivoDataBean{" +
                    "vivoOrder='" + vivoOrder + '\'' +
                    ", vivoSignature='" + vivoSignature + '\'' +
                    ", orderAmount='" + orderAmount + '\'' +
                    ", title='" + title + '\'' +
                    ", desc='" + desc + '\'' +
                    ", notifyUrl='" + notifyUrl + '\'' +
                    ", paycode='" + paycode + '\'' +
                    '}';
        }
    }

    /**
     * All six fields are strings; ChannelPayType is overwritten by OrderInfo.getOppoData on each
     * call.
     */
    public static class OppoDataBean {

        private String title;
        private String desc;
        private String orderAmount;
        private String notify;
        private String paycode;
        private String ChannelPayType;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
        }

        public String getNotify() {
            return notify;
        }

        public void setNotify(String notify) {
            this.notify = notify;
        }

        public String getPaycode() {
            return paycode;
        }

        public void setPaycode(String paycode) {
            this.paycode = paycode;
        }

        public String getChannelPayType() {
            return ChannelPayType;
        }

        public void setChannelPayType(String channelPayType) {
            this.ChannelPayType = channelPayType;
        }
    }

    /**
     * Uses boxed Double, Integer and Long, so each stays null when never set. Unboxing one of
     * these into a primitive while it is null throws NullPointerException.
     */
    public static class MeizuDataBean {

        private Double totalFee;
        private Integer buyAmount;
        private Long createTime;
        private Double perPrice;
        private String productBody;
        private String productName;
        private String attach;
        private String tradeNo;
        private String productUnit;
        private String ChannelPayType;
        private String productId;

        public Double getTotalFee() {
            return totalFee;
        }

        public void setTotalFee(Double totalFee) {
            this.totalFee = totalFee;
        }

        public Integer getBuyAmount() {
            return buyAmount;
        }

        public void setBuyAmount(Integer buyAmount) {
            this.buyAmount = buyAmount;
        }

        public Long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Long createTime) {
            this.createTime = createTime;
        }

        public Double getPerPrice() {
            return perPrice;
        }

        public void setPerPrice(Double perPrice) {
            this.perPrice = perPrice;
        }

        public String getProductBody() {
            return productBody;
        }

        public void setProductBody(String productBody) {
            this.productBody = productBody;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getAttach() {
            return attach;
        }

        public void setAttach(String attach) {
            this.attach = attach;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public String getProductUnit() {
            return productUnit;
        }

        public void setProductUnit(String productUnit) {
            this.productUnit = productUnit;
        }

        public String getChannelPayType() {
            return ChannelPayType;
        }

        public void setChannelPayType(String channelPayType) {
            // OrderInfo.getMeizuData calls this with the outer value on each call when that value
            // is non-null.
            this.ChannelPayType = channelPayType;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }
    }

    @Override
    public String toString() {
        return "OrderInfo{" +
                "success=" + success +
                ", status=" + status +
                ", paytype=" + paytype +
                ", paycode='" + paycode + '\'' +
                ", Wxdata=" + Wxdata +
                ", Alipaydata='" + Alipaydata + '\'' +
                ", VivoData=" + VivoData +
                ", OppoData=" + OppoData +
                ", MeizuData=" + MeizuData +
                '}';
    }
}
