/*
 * Receives the consume-confirm result: success with data passes the listener's name and partner
 * data to enterTimeLensMode, and every other outcome reports a connection failure.
 */
package com.lornelia.cloudpcsdk.cloudpc.module.connect;

import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewPartnerConsumeConfirmResponse;
import com.lornelia.cloudpcsdk.cloudpc.provider.DLUtils;

public class ConnectService$14$1 implements DLPcCallBack.ConsumeConfirmCallback {
    final ConnectService$14 listener;

    ConnectService$14$1(ConnectService$14 listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean isSuccess, Object object) {
        if (isSuccess) {
            NewPartnerConsumeConfirmResponse response = (NewPartnerConsumeConfirmResponse) object;
            // A successful call whose response has no data still counts as a failed connect.
            if (response.getData() == null) {
                this.listener.service.setConnectFailCallBack();
                return;
            } else {
                this.listener.service.enterTimeLensMode(this.listener.name, response.getData().getPartner_data());
                return;
            }
        }
        this.listener.service.setConnectFailCallBack();
        // On failure the object is cast to String and shown as a toast, and a null object skips
        // the toast.
        if (object != null) {
            DLUtils.showToast(this.listener.service.mContext, (String) object);
        }
    }
}
