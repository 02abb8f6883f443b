package com.lornelia.base.io.exception;

import android.content.Context;

import com.google.gson.JsonParseException;
import com.lornelia.cloudpcsdk.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * A request failure turned into the message shown to the user, and its kind: 1 timed out,
 * 2 no connection (network error), 3 unreadable reply, 4 anything else.
 */
public class DLException {
    public static final int TYPE_TIME_OUT = 1;
    public static final int TYPE_NET_ERROR = 2;
    public static final int TYPE_PARSE_ERROR = 3;
    public static final int TYPE_UNKNOWN = 4;

    private final String exceptionMsg;
    private final int exceptionType;

    private DLException(String msg, int type) {
        exceptionMsg = msg;
        exceptionType = type;
    }

    /**
     * A null t matches no case and gives TYPE_UNKNOWN. Any IllegalStateException, not only one
     * from parsing, is reported as an unreadable reply.
     */
    public static DLException getException(Context context, Throwable t) {
        int res;
        int type;
        if (t instanceof SocketTimeoutException) {
            res = R.string.dl_exception_msg_time_out;
            type = TYPE_TIME_OUT;
        } else if (t instanceof ConnectException || t instanceof UnknownHostException) {
            res = R.string.dl_exception_msg_net_error;
            type = TYPE_NET_ERROR;
        } else if (t instanceof JsonParseException || t instanceof IllegalStateException) {
            res = R.string.dl_exception_msg_data_parsing_error;
            type = TYPE_PARSE_ERROR;
        } else {
            res = R.string.dl_exception_msg_unknow_error;
            type = TYPE_UNKNOWN;
        }
        // Without a context the message is t's own toString ("null" for a null t); the type is set
        // either way.
        return new DLException(context == null ? String.valueOf(t) : context.getString(res), type);
    }

    public int getExceptionType() {
        return exceptionType;
    }

    public String getExceptionMsg() {
        return exceptionMsg;
    }
}
