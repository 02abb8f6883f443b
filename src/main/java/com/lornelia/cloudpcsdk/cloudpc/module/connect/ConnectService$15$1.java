package com.lornelia.cloudpcsdk.cloudpc.module.connect;

import android.text.TextUtils;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.provider.DLUtils;

/**
 * Spare-code retry for the time-length connect flow after the user confirms the no-rent-number
 * dialog.
 */
public class ConnectService$15$1 implements RentNumberCallback {
    final /* synthetic */ ConnectService$15 this$1;

    ConnectService$15$1(ConnectService$15 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onRentNumberConfirm() {
        this.this$1.this$0.setRentNumberMode(this.this$1.val$params, false);
        // Unlike the connect-meal flow, a missing spare code also reports connect failure so the
        // caller is not left waiting.
        if (TextUtils.isEmpty(ConnectService.mSpareProductCode)) {
            this.this$1.this$0.setConnectFailCallBack();
            DLUtils.showToast(this.this$1.this$0.mContext, this.this$1.this$0.mContext.getString(R.string.dl_connect_fail_from_spare));
            return;
        }
        this.this$1.this$0.setSpareProductCode(this.this$1.val$params, false, ConnectService.mSpareProductCode);
        this.this$1.this$0.startEnterTimeLensMode(this.this$1.val$params);
    }
}
