/*
 * Handles the VIP-status reply when connectService3 is called without a game. Status 200 first
 * opens partner VIP through PartnerVipCallback, and 201 or 202 connect at once through
 * VipConnectCallback. Any other status ends the attempt with the server message or a generic
 * server error. The connect arguments are held in fields so the chained callbacks can reuse them.
 */
package com.alrodex.cloudgaming.ui.activity.connect;

import android.text.TextUtils;

import com.lornelia.cloudpcsdk.cloudpc.api.DLPcProviderApi;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServiceData;
import com.lornelia.cloudpcsdk.cloudpc.utils.loading.DlLoadingUtil;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.bean.GetVipStatusRes;

import java.util.List;

class GameVipCallback implements Callbacks.GenericResultCallback<GetVipStatusRes> {
    final ConnectServiceManager manager;
    final String productCode;
    final List<ServiceData> services;
    final ServiceData.MainGameInfo info;
    GameVipCallback(ConnectServiceManager mgr, String code, List<ServiceData> services, ServiceData.MainGameInfo info) {
        this.manager = mgr;
        this.productCode = code;
        this.services = services;
        this.info = info;
    }

    @Override
    public void onResult(boolean b, GetVipStatusRes tag) {
        onVipStatus(b, tag);
    }

    void onVipStatus(boolean b, GetVipStatusRes res) {
        // A null reply hides the loading view and shows server_err, whatever the flag says.
        if (res == null) {
            manager.hideLoading();
            manager.showToast(manager.context.getString(R.string.server_err));
            return;
        }
        // When the flag is false and the reply is not null, nothing happens and any loading view
        // stays shown.
        if (b) {
            if (res.getStatus() == 200) {
                DLPcProviderApi.getInstance().partnerOpenVipStatus(manager.context, new PartnerVipCallback(this));
            } else if (res.getStatus() == 201 || res.getStatus() == 202) {
                DLPcProviderApi.getInstance().setShowLoading(false).connectService(manager.context, productCode, services, info, new VipConnectCallback(this));
            } else {
                // Both the SDK loading dialog and the app's loading view are closed before the
                // message is shown.
                DlLoadingUtil.generate(manager.context).dismiss();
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
