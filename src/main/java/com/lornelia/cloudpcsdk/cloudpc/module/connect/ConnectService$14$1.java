package com.lornelia.cloudpcsdk.cloudpc.module.connect;

import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewPartnerConsumeConfirmResponse;
import com.lornelia.cloudpcsdk.cloudpc.provider.DLUtils;

/**
 * Result of the partner consume confirm; success with data enters time-length mode, anything else
 * reports connect failure.
 */
public class ConnectService$14$1 implements DLPcCallBack.ConsumeConfirmCallback {
    final /* synthetic */ ConnectService$14 this$1;

    ConnectService$14$1(ConnectService$14 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onResult(boolean isSuccess, Object object) {
        if (isSuccess) {
            NewPartnerConsumeConfirmResponse response = (NewPartnerConsumeConfirmResponse) object;
            // A successful result with null data counts as a failure, since enterTimeLensMode
            // needs partner data.
            if (response.getData() == null) {
                this.this$1.this$0.setConnectFailCallBack();
                return;
            } else {
                this.this$1.this$0.enterTimeLensMode(this.this$1.val$name, response.getData().getPartner_data());
                return;
            }
        }
        this.this$1.this$0.setConnectFailCallBack();
        // On failure the object, when present, is taken to be the message string to show.
        if (object != null) {
            DLUtils.showToast(this.this$1.this$0.mContext, (String) object);
        }
    }
}
