package com.privilin.hmcp.beans;

/** A message between the SDK and the server or the app: type 2 carries an operation payload. */
public class Message {
    public int type;
    public String payload;
    public int ack;
    public String mid;
    public String from;
    public String to;

    @Override
    public String toString() {
        // Gives the fastjson text of all public fields, so a log shows the whole message.
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }
}
