package com.lornelia.cloudpcsdk.cloudpc.bean;

/** getUserUseTime answer (older form). */
public class UsedTimeLen {
    /**
     * Not a BaseResponse: it declares its own status and msg.
     */
    private int status;
    private String msg;
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
