/*
 * Groups callback interfaces for user-state requests, each with a success method and an onFail
 * taking an error message.
 */
package com.alrodex.cloudgaming.utils.other.userstate;

import android.support.annotation.Keep;

import com.alrodex.cloudgaming.bean.Log;

public class DLCallBack {

    public interface LogCallBack {

        void onSuccess(Log log);

        void onFail(String errorMsg);
    }

    public interface GetChangeServiceCallBack {

        @Keep
        void onResult(Object data);

        void onFail(String errorMsg);
    }
}
