package com.lornelia.cloudpcsdk.cloudpc.bean;

/** A product offered to a queued user. */
public class Products {
    private String productcode;
    private String name;
    /**
     * Kept as a string, so the shown value is not rounded; parse it before any arithmetic.
     */
    private String price;
    public String getProductcode() { return productcode; }
    public void setProductcode(String productcode) { this.productcode = productcode; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
}
