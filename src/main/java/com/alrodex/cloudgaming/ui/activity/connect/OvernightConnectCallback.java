/*
 * Passes the overnight connect result from OvernightVipCallback's direct 201/202 path on to the
 * manager's handleConnectResult.
 */
package com.alrodex.cloudgaming.ui.activity.connect;

import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;

class OvernightConnectCallback implements DLPcCallBack.ConnectServiceCallBack {
    final OvernightVipCallback overnightCallback;

    OvernightConnectCallback(OvernightVipCallback callback) {
        this.overnightCallback = callback;
    }

    @Override
    public void onResult(boolean b, int i, String s) {
        overnightCallback.manager.handleConnectResult(b, i, s);
    }
}
