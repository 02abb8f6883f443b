/*
 * Receives results of connecting to a service and of waiting in its queue: the connection outcome,
 * each queue state update, the end of queuing and a request to close the wait page.
 */
package com.lornelia.cloudpcsdk.cloudpc.api.callback;

import android.content.Context;

import com.lornelia.cloudpcsdk.cloudpc.bean.QueueInfoData;

public interface OnServiceConnectListener {

    /**
     * 服务器连接回调
     */
    void onServiceConnectResult(Context ctx, boolean isSuccess, String msg);

    /**
     * 排队状态回调
     */
    void onQueueStateResult(Context ctx, QueueInfoData info);

    /**
     * 排队结束
     */
    void onQueueFinish();

    void onCloseWaitPage();

}
