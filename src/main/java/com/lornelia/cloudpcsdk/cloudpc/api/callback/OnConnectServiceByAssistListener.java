/*
 * Callback for connecting to a server through the queue, reporting a flag, data and message.
 */
package com.lornelia.cloudpcsdk.cloudpc.api.callback;

import com.lornelia.cloudpcsdk.cloudpc.bean.ConnectServiceByAssistRes;

public interface OnConnectServiceByAssistListener {
    /**
     * 连接服务器排队回调
     */
    void onConnectServiceByAssist(boolean flag, ConnectServiceByAssistRes.DataBean dataBean, String msg);

}
