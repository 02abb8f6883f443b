/*
 * Callback for log uploads: a parsed server result on success, a failure record otherwise.
 */
package com.lornelia.cloudpcsdk.cloudpc.Model.listener;

import com.lornelia.base.io.DLFailLog;
import com.lornelia.cloudpcsdk.cloudpc.bean.SimpleResult;

public interface OnLogListener {

    void onLogSuccess(SimpleResult SimpleResult);
    void onLogFailed(DLFailLog DLFailLog);
}
