/*
 * Passes the direct 201/202 connect result from GameVipCallback on to the manager's
 * handleConnectResult.
 */
package com.alrodex.cloudgaming.ui.activity.connect;

import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;

class VipConnectCallback implements DLPcCallBack.ConnectServiceCallBack {
    final GameVipCallback gameCallback;

    VipConnectCallback(GameVipCallback callback) {
        this.gameCallback = callback;
    }

    @Override
    public void onResult(boolean b, int i, String s) {
        gameCallback.manager.handleConnectResult(b, i, s);
    }
}
