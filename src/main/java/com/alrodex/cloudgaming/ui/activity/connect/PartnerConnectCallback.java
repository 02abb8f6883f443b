/*
 * Passes the connect result on to handleConnectResult after partner VIP opened, reaching the
 * manager through PartnerVipCallback and then GameVipCallback.
 */
package com.alrodex.cloudgaming.ui.activity.connect;

import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;

class PartnerConnectCallback implements DLPcCallBack.ConnectServiceCallBack {
    final PartnerVipCallback partnerCallback;

    PartnerConnectCallback(PartnerVipCallback callback) {
        this.partnerCallback = callback;
    }

    @Override
    public void onResult(boolean b, int i, String s) {
        partnerCallback.gameCallback.manager.handleConnectResult(b, i, s);
    }
}
