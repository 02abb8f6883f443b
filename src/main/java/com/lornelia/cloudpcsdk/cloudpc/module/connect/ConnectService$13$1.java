package com.lornelia.cloudpcsdk.cloudpc.module.connect;

import android.text.TextUtils;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.provider.DLUtils;

/**
 * Runs after the user confirms the no-rent-number dialog from the connect-meal request; it turns
 * rent-number mode off and retries with the spare product code.
 */
public class ConnectService$13$1 implements RentNumberCallback {
    final /* synthetic */ ConnectService$13 this$1;

    ConnectService$13$1(ConnectService$13 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onRentNumberConfirm() {
        // Rent-number mode is cleared before the check, so it stays off even when no spare code
        // exists.
        this.this$1.this$0.setRentNumberMode(this.this$1.val$params, false);
        // Without a spare product code there is nothing to retry with; this path only toasts and
        // does not call setConnectFailCallBack.
        if (TextUtils.isEmpty(ConnectService.mSpareProductCode)) {
            DLUtils.showToast(this.this$1.this$0.mContext, this.this$1.this$0.mContext.getString(R.string.dl_connect_fail_from_spare));
            return;
        }
        this.this$1.this$0.setSpareProductCode(this.this$1.val$params, false, ConnectService.mSpareProductCode);
        this.this$1.this$0.startAnLiangToTimeLenMode(this.this$1.val$params);
    }
}
