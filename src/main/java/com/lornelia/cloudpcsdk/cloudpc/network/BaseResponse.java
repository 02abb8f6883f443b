package com.lornelia.cloudpcsdk.cloudpc.network;

/** The common head of the SDK's API answers: status code and message. */
public class BaseResponse {
    private int status;
    private String msg;
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
