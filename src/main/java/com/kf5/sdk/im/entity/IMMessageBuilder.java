package com.kf5.sdk.im.entity;

import org.json.JSONObject;

/**
 * Makes chat items: the visitor's own messages, notices, and items read from the server's JSON.
 */
public final class IMMessageBuilder {
    private IMMessageBuilder() {
    }

    private static IMMessage build(String type, String content, boolean fromVisitor) {
        IMMessage m = new IMMessage();
        m.setType(type);
        m.setMessage(content);
        m.setFromVisitor(fromVisitor);
        // Seconds, not milliseconds. fromJson overwrites this with the server's value.
        m.setCreated(System.currentTimeMillis() / 1000);
        return m;
    }

    public static IMMessage buildSendTextMessage(String text) {
        IMMessage m = build("text", text, true);
        m.setStatus(IMMessage.STATUS_SENDING);
        return m;
    }

    public static IMMessage buildSendImageMessage(String path) {
        IMMessage m = build("image", path, true);
        m.setStatus(IMMessage.STATUS_SENDING);
        return m;
    }

    public static IMMessage buildCardMessage(String content) {
        // Cards count as the visitor's, so they sit on the right.
        return build("card", content, true);
    }

    public static IMMessage buildSendQueueMessage(String content) {
        return build("queue.waiting", content, false);
    }

    public static IMMessage buildSystemMessage(String content) {
        return build("system", content, false);
    }

    public static IMMessage fromJson(JSONObject json) {
        // Missing fields become empty strings, false or 0, so a message with no id gets 0.
        IMMessage m = build(json.optString("type"), json.optString("message"), json.optBoolean("from_visitor"));
        m.setMessageId(json.optInt("id"));
        m.setName(json.optString("name"));
        m.setRecalledStatus(json.optInt("recalled"));
        // A missing created gives 0, not the current time.
        m.setCreated(json.optLong("created"));
        return m;
    }
}
