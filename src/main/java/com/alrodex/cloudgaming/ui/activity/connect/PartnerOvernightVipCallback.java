package com.alrodex.cloudgaming.ui.activity.connect;

import android.text.TextUtils;

import com.lornelia.cloudpcsdk.cloudpc.api.DLPcProviderApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.alrodex.cloudgaming.R;

/**
 * Starts the overnight service once partner VIP opens. On failure, loading is hidden and the
 * message is shown, or a server error when the message is empty.
 */
class PartnerOvernightVipCallback implements DLPcCallBack.OpenPartnerVipCallBack {
    final OvernightVipCallback overnightCallback;

    PartnerOvernightVipCallback(OvernightVipCallback callback) {
        this.overnightCallback = callback;
    }

    @Override
    public void onResult(boolean b, String s) {
        if (b) {
            DLPcProviderApi.getInstance().setShowLoading(false).overNightService(
                    overnightCallback.manager.context, overnightCallback.productCode, overnightCallback.services,
                    overnightCallback.info, new PartnerOvernightConnectCallback(this));
        } else {
            if (TextUtils.isEmpty(s)) {
                overnightCallback.manager.hideLoading();
                overnightCallback.manager.showToast(overnightCallback.manager.context.getString(R.string.server_err));
            } else {
                overnightCallback.manager.hideLoading();
                overnightCallback.manager.showToast(s);
            }
        }
    }
}
