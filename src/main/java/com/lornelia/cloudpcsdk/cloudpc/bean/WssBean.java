package com.lornelia.cloudpcsdk.cloudpc.bean;

/** A frame of the queue websocket: {cmd, data:{data:{...}}, ext:{msgId}}; the inner data is kept as JSON. */
public class WssBean {
    private String cmd;
    private Data data;
    private Ext ext;
    public String getCmd() { return cmd; }
    public void setCmd(String cmd) { this.cmd = cmd; }
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }
    public Ext getExt() { return ext; }
    public void setExt(Ext ext) { this.ext = ext; }
    public static class Data {
        /**
         * Left as a JsonObject so each cmd can read its own fields; mapping it is the job of that
         * cmd's handler.
         */
        private com.google.gson.JsonObject data;
        public com.google.gson.JsonObject getData() { return data; }
        public void setData(com.google.gson.JsonObject data) { this.data = data; }
    }
    public static class Ext {
        /**
         * A frame without ext leaves getExt() null.
         */
        private String msgId;
        public String getMsgId() { return msgId; }
        public void setMsgId(String msgId) { this.msgId = msgId; }
    }
}
