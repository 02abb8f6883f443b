package com.lornelia.cloudpcsdk.cloudpc.bean;

/** The advert shown while connecting. */
public class ServiceInfoAd {
    /**
     * Both URLs are plain strings and null until set; check them before loading or opening.
     */
    private String pic_url;
    private String click_url;
    public String getPic_url() { return pic_url; }
    public void setPic_url(String pic_url) { this.pic_url = pic_url; }
    public String getClick_url() { return click_url; }
    public void setClick_url(String click_url) { this.click_url = click_url; }
}
