package com.lornelia.cloudpcsdk.cloudpc.network;

/** The connect endpoints' answers: status code, message and typed data. */
public class ConnectBaseResponse<T> {
    private int status;
    private String msg;
    private boolean success;
    private T data;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public T getData() { return data; }
    public void setData(T data) { this.data = data; }

    @Override
    public String toString() {
        // data prints through its own toString, so a bean without one shows as its class name and
        // hash, and a missing one as null.
        return "ConnectBaseResponse{status=" + status + ", msg='" + msg + "', success=" + success + ", data=" + data + '}';
    }
}
