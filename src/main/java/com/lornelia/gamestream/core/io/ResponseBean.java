package com.lornelia.gamestream.core.io;

/** The session API's reply: success flag, status code, message and the payload. */
public class ResponseBean<T> {
    /**
     * There are no setters; unset fields read false, 0 and null.
     */
    private boolean success;
    private int status;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
