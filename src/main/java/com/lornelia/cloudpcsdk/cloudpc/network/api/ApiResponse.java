package com.lornelia.cloudpcsdk.cloudpc.network.api;

/** The older API answers: success flag, message, a "show" hint and typed data. */
public class ApiResponse<T> {
    /**
     * Adds show to what ConnectBaseResponse has; absent fields stay false, 0 or null.
     */
    private boolean success;
    private int status;
    private String msg;
    private String show;
    private T data;

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public String getShow() { return show; }
    public void setShow(String show) { this.show = show; }
    public T getData() { return data; }
    public void setData(T data) { this.data = data; }
}
