package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/** The keyboard API's decrypted reply: status 1 is success; msg and the payload. */
public class ApiResponse<T> {
    public static final int STATUS_OK = 1;
    private int status;
    private String msg;
    private T data;

    /**
     * Any status other than 1 is a failure, including 0 when the field was never set.
     */
    public boolean isSuccess() {
        return status == STATUS_OK;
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
