package com.privilin.hmcp.beans;

/** Payload of a message to the app: a code, the user id and a description. */
public class MessagePayload {
    public int code;
    public String uid;
    public String description;

    @Override
    public String toString() {
        // Gives the fastjson text of code, uid and description.
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }
}
