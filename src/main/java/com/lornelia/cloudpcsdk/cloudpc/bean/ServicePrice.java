package com.lornelia.cloudpcsdk.cloudpc.bean;

import java.util.List;

/** get_price_for_productcodes answer: the price of each product. */
public class ServicePrice extends com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse {
    private int status;
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    private boolean success;
    /**
     * May be null or empty. Pick entries by productcode, since the list order is not tied to
     * anything here.
     */
    private List<DataBean> data;
    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }
    public static class DataBean {
        private String productcode;
        /**
         * price and unit are strings; parse price before any arithmetic.
         */
        private String price;
        private String unit;
        public String getProductcode() { return productcode; }
        public void setProductcode(String productcode) { this.productcode = productcode; }
        public String getPrice() { return price; }
        public void setPrice(String price) { this.price = price; }
        public String getUnit() { return unit; }
        public void setUnit(String unit) { this.unit = unit; }
    }
}
