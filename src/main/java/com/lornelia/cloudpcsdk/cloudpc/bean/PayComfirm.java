package com.lornelia.cloudpcsdk.cloudpc.bean;

/** anliang_confirm answer (older form). */
public class PayComfirm {
    /**
     * Reads 0 when never set.
     */
    private int status;
    private String msg;
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
