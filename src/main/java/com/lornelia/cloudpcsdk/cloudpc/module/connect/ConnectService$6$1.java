package com.lornelia.cloudpcsdk.cloudpc.module.connect;

import android.text.TextUtils;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.provider.DLUtils;

/**
 * Spare-code retry for the first connect request; the retry goes through startConnect.
 */
public class ConnectService$6$1 implements RentNumberCallback {
    final /* synthetic */ ConnectService$6 this$1;

    ConnectService$6$1(ConnectService$6 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onRentNumberConfirm() {
        this.this$1.this$0.setRentNumberMode(this.this$1.val$params, false);
        // A missing spare code only toasts; no fail callback is fired on this path.
        if (TextUtils.isEmpty(ConnectService.mSpareProductCode)) {
            DLUtils.showToast(this.this$1.this$0.mContext, this.this$1.this$0.mContext.getString(R.string.dl_connect_fail_from_spare));
            return;
        }
        this.this$1.this$0.setSpareProductCode(this.this$1.val$params, false, ConnectService.mSpareProductCode);
        this.this$1.this$0.startConnect(this.this$1.val$params);
    }
}
