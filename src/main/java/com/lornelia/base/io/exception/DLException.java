package com.lornelia.base.io.exception;

import android.content.Context;

import com.google.gson.JsonParseException;
import com.lornelia.cloudpcsdk.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/** A request failure turned into the message shown to the user. */
public class DLException {
    private final String exceptionMsg;

    private DLException(String msg) {
        exceptionMsg = msg;
    }

    public static DLException getException(Context context, Throwable t) {
        int res;
        if (t instanceof SocketTimeoutException) {
            res = R.string.dl_exception_msg_time_out;
        } else if (t instanceof ConnectException || t instanceof UnknownHostException) {
            res = R.string.dl_exception_msg_net_error;
        } else if (t instanceof JsonParseException || t instanceof IllegalStateException) {
            res = R.string.dl_exception_msg_data_parsing_error;
        } else {
            res = R.string.dl_exception_msg_unknow_error;
        }
        return new DLException(context == null ? String.valueOf(t) : context.getString(res));
    }

    public String getExceptionMsg() {
        return exceptionMsg;
    }
}
