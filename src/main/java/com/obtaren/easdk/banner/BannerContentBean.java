package com.obtaren.easdk.banner;

/** A banner's text and its style (JSON, see BannerManager.setTextStyle). */
public class BannerContentBean {
    private String text;
    /**
     * JSON text handed unparsed to BannerManager.setTextStyle; null or empty leaves the TextView
     * as it is.
     */
    private String style;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getStyle() { return style; }
    public void setStyle(String style) { this.style = style; }
}
