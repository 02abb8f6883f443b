/*
 * Handles the VIP-status reply when connectOvernightService is called without a game. Status 200
 * opens partner VIP through PartnerOvernightVipCallback, and 201 or 202 start the overnight
 * service at once through OvernightConnectCallback. Other statuses hide the loading view and show
 * the server message or server_err. The fields keep the connect arguments so the chained callbacks
 * can use them.
 */
package com.alrodex.cloudgaming.ui.activity.connect;

import android.text.TextUtils;

import com.lornelia.cloudpcsdk.cloudpc.api.DLPcProviderApi;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServiceData;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.bean.GetVipStatusRes;

import java.util.List;

class OvernightVipCallback implements Callbacks.GenericResultCallback<GetVipStatusRes> {
    final ConnectServiceManager manager;
    final String productCode;
    final List<ServiceData> services;
    final ServiceData.MainGameInfo info;

    OvernightVipCallback(
            ConnectServiceManager manager,
            String productCode,
            List<ServiceData> services,
            ServiceData.MainGameInfo info) {
        this.manager = manager;
        this.productCode = productCode;
        this.services = services;
        this.info = info;
    }

    @Override
    public void onResult(boolean b, GetVipStatusRes tag) {
        onVipStatus(b, tag);
    }

    void onVipStatus(boolean b, GetVipStatusRes res) {
        // A null reply shows server_err and hides loading; unlike GameVipCallback, no SDK loading
        // dialog is dismissed on this path.
        if (res == null) {
            manager.showToast(manager.context.getString(R.string.server_err));
            manager.hideLoading();
            return;
        }
        // A false flag with a non-null reply does nothing, leaving the loading view shown by
        // connectOvernightService.
        if (b) {
            if (res.getStatus() == 200) {
                DLPcProviderApi.getInstance().setShowLoading(false).partnerOpenVipStatus(manager.context, new PartnerOvernightVipCallback(this));
            } else if (res.getStatus() == 201 || res.getStatus() == 202) {
                DLPcProviderApi.getInstance().setShowLoading(false).overNightService(manager.context, productCode, services, info, new OvernightConnectCallback(this));
            } else {
                manager.hideLoading();
                if (!TextUtils.isEmpty(res.getMessage())) {
                    manager.showToast(res.getMessage());
                } else {
                    manager.showToast(manager.context.getString(R.string.server_err));
                }
            }
        }
    }
}
