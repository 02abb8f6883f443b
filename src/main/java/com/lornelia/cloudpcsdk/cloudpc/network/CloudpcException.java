package com.lornelia.cloudpcsdk.cloudpc.network;

/** A request failure as the callbacks report it: a message and a code. */
public class CloudpcException extends Exception {
    private final String mMessage;
    private final int code;

    public CloudpcException(String message, int code) {
        super(message);
        // Holds the same text as getMessage(); both come from the constructor argument.
        this.mMessage = message;
        this.code = code;
    }

    public String getmMessage() {
        return mMessage;
    }

    public int getCode() {
        return code;
    }
}
