package com.lornelia.gamestream.core.io;

/** The gateway's reply: code 0 is success, with a message and the payload. */
public class ResponseNew<T> {
    /**
     * Starts at -1 so a reply with no code reads as failure, not success.
     */
    private int code = -1;
    private String message;
    private T data;

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
