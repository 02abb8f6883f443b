/*
 * Gson entity for a WebSocket message: a command string, a data object whose "package" payload
 * stays a raw JsonObject, and an ext object carrying a message id.
 */
package com.lornelia.base.communication.websocket.business;

import com.lornelia.gamestream.core.bean.INoProguard;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * wss 消息实体类
 */
public class WebSocketBean implements INoProguard {

    /**
     * Any of these fields is null when the incoming JSON lacks the matching key, so callers check
     * before use.
     */
    private String cmd;
    private DataBean data;
    private ExtBean ext;
    public static final String INVALID = "invalid";

    public String getCmd() {
        return cmd;
    }

    public DataBean getData() {
        return data;
    }

    public ExtBean getExt() {
        return ext;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setExt(ExtBean ext) {
        this.ext = ext;
    }

    public static class DataBean {

        /**
         * Named packageX because package is a Java keyword; the annotation maps it to the JSON key
         * "package".
         */
        @SerializedName("package")
        private JsonObject packageX;

        public JsonObject getPackageX() {
            return packageX;
        }

        public void setPackageX(JsonObject packageX) {
            this.packageX = packageX;
        }
    }

    public static class ExtBean {
        private String msgId;

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }
    }
}
