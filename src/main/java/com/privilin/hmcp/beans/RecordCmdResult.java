package com.privilin.hmcp.beans;

/** A record-channel command from the instance: 0 prepared, 1 start, 2 stop, 3 error with its parameter. */
public class RecordCmdResult {
    /**
     * Uses accessors instead of public fields, so JSON binding goes through the getters and
     * setters.
     */
    private int cmd;
    private String parm;
    private String msg;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public String getParm() {
        return parm;
    }

    public void setParm(String parm) {
        this.parm = parm;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
