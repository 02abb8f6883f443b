package com.obtaren.easdk.event;

import java.util.Map;

/** An event recorded by the analytics agent: its name (xwhat) and properties (xcontext). */
public class EventBean {
    /**
     * Field names match the agent's JSON keys, which fastjson binds through these getters and
     * setters.
     */
    private String xwhat;
    private String xwho;
    private long xwhen;
    private Map<String, Object> xcontext;

    public String getXwhat() { return xwhat; }
    public void setXwhat(String xwhat) { this.xwhat = xwhat; }
    public String getXwho() { return xwho; }
    public void setXwho(String xwho) { this.xwho = xwho; }
    public long getXwhen() { return xwhen; }
    public void setXwhen(long xwhen) { this.xwhen = xwhen; }
    public Map<String, Object> getXcontext() { return xcontext; }
    public void setXcontext(Map<String, Object> xcontext) { this.xcontext = xcontext; }
}
