/*
 * Passes the overnight connect result on after partner VIP opened, reaching handleConnectResult
 * through PartnerOvernightVipCallback and then OvernightVipCallback.
 */
package com.alrodex.cloudgaming.ui.activity.connect;

import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;

class PartnerOvernightConnectCallback implements DLPcCallBack.ConnectServiceCallBack {
    final PartnerOvernightVipCallback partnerCallback;

    PartnerOvernightConnectCallback(PartnerOvernightVipCallback callback) {
        this.partnerCallback = callback;
    }

    @Override
    public void onResult(boolean b, int i, String s) {
        partnerCallback.overnightCallback.manager.handleConnectResult(b, i, s);
    }
}
