package com.lornelia.cloudpcsdk.cloudpc.bean;

/** The resource a connect answer points at (c_data): its resource id and name. */
public class Cdata {
    /**
     * All three are null until set.
     */
    private String resid;
    private String title;
    private String productcode;
    public String getResid() { return resid; }
    public void setResid(String resid) { this.resid = resid; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getProductcode() { return productcode; }
    public void setProductcode(String productcode) { this.productcode = productcode; }
}
