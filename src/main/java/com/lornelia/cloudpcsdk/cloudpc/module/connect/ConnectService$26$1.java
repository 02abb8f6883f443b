package com.lornelia.cloudpcsdk.cloudpc.module.connect;

import android.text.TextUtils;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.provider.DLUtils;

/**
 * Spare-code retry for the ensure-consume request; the retry goes through startEnsureConsume.
 */
public class ConnectService$26$1 implements RentNumberCallback {
    final /* synthetic */ ConnectService$26 this$1;

    ConnectService$26$1(ConnectService$26 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onRentNumberConfirm() {
        this.this$1.this$0.setRentNumberMode(this.this$1.val$params, false);
        // A missing spare code reports connect failure as well as showing the toast.
        if (TextUtils.isEmpty(ConnectService.mSpareProductCode)) {
            this.this$1.this$0.setConnectFailCallBack();
            DLUtils.showToast(this.this$1.this$0.mContext, this.this$1.this$0.mContext.getString(R.string.dl_connect_fail_from_spare));
            return;
        }
        this.this$1.this$0.setSpareProductCode(this.this$1.val$params, false, ConnectService.mSpareProductCode);
        this.this$1.this$0.startEnsureConsume(this.this$1.val$params);
    }
}
