package com.lornelia.cloudpcsdk.cloudpc.bean;

/** A service's description. */
public class ServiceInfo {
    /**
     * Both are null until set.
     */
    private String productcode;
    private String name;
    public String getProductcode() { return productcode; }
    public void setProductcode(String productcode) { this.productcode = productcode; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
