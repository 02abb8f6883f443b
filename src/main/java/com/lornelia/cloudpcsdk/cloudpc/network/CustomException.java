package com.lornelia.cloudpcsdk.cloudpc.network;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/** Turns a transport error or an unsuccessful HTTP answer into the message and code reported. */
public class CustomException {
    /**
     * Codes start at 1000, above the HTTP status range, so they never collide with the httpCode
     * that responseException passes through.
     */
    public static final int CODE_UNKNOWN = 1000;
    public static final int CODE_PARSE = 1001;
    public static final int CODE_NETWORK = 1002;
    public static final int CODE_TIMEOUT = 1003;

    private static final CustomException INSTANCE = new CustomException();

    public static CustomException getInstance() {
        return INSTANCE;
    }

    public CloudpcException nativeException(Throwable t) {
        if (t instanceof SocketTimeoutException) {
            return new CloudpcException("网络超时，请重试", CODE_TIMEOUT);
        }
        if (t instanceof ConnectException || t instanceof UnknownHostException) {
            return new CloudpcException("网络错误，请检查网络", CODE_NETWORK);
        }
        if (t instanceof JsonParseException || t instanceof IllegalStateException) {
            return new CloudpcException("数据解析错误", CODE_PARSE);
        }
        // Any other throwable, a null t included, becomes CODE_UNKNOWN.
        return new CloudpcException("未知错误", CODE_UNKNOWN);
    }

    public CloudpcException responseException(String msg, int httpCode) {
        // A null message gets the generic server text; the HTTP status itself becomes the code.
        return new CloudpcException(msg == null ? "服务器异常，请稍后再试" : msg, httpCode);
    }
}
