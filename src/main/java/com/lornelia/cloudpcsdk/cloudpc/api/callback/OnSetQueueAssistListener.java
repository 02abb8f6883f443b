/*
 * Reports a queue-assist setting result as a flag, data and message.
 */
package com.lornelia.cloudpcsdk.cloudpc.api.callback;

import com.lornelia.cloudpcsdk.cloudpc.bean.SetQueueAssistRes;

public interface OnSetQueueAssistListener {

    void onSetQueueAssist(boolean flag, SetQueueAssistRes data, String msg);
}
