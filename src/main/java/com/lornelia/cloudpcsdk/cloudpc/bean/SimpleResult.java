package com.lornelia.cloudpcsdk.cloudpc.bean;

/** An answer that is only a success flag and a message. */
public class SimpleResult {
    /**
     * Not a BaseResponse, so it declares msg itself; status reads as 0 when the answer omits it.
     */
    private boolean success;
    private int status;
    private String msg;

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
