package com.lornelia.cloudpcsdk.cloudpc.module.connect;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewConnect;
import com.lornelia.cloudpcsdk.cloudpc.network.ConnectBaseResponse;
import com.lornelia.cloudpcsdk.cloudpc.network.ConnectResponseCallBack;
import com.lornelia.cloudpcsdk.cloudpc.provider.DLUtils;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;

import java.util.Map;

/**
 * Handles the time-length connect-meal response; unlike the connect-meal flow, the game id list is
 * not attached before connecting.
 */
public class ConnectService$15 extends ConnectResponseCallBack<ConnectBaseResponse<NewConnect.Meal>> {
    final /* synthetic */ ConnectService this$0;
    final /* synthetic */ Map val$params;

    ConnectService$15(ConnectService this$0, Map map) {
        this.this$0 = this$0;
        this.val$params = map;
    }

    @Override
    public void onFail(String message, int errorState) {
        this.this$0.setConnectFailCallBack();
        DLUtils.showToast(this.this$0.mContext, this.this$0.mContext.getString(R.string.dl_net_timeOut));
    }

    @Override
    public void onSuccess(ConnectBaseResponse<NewConnect.Meal> baseEntity) {
        if (baseEntity.isSuccess()) {
            this.this$0.connect(this.this$0.mContext, baseEntity.getData());
            return;
        }
        // The rent-number check runs first, so such a status never reaches the 101 or toast
        // branches.
        if (this.this$0.isNoRentNumberResult(baseEntity.getStatus())) {
            this.this$0.showNoRentNumberDialog(baseEntity.getMsg(), new ConnectService$15$1(this));
        } else if (baseEntity.getStatus() == 101) {
            HintDialog dialog = new HintDialog(this.this$0.mContext);
            dialog.setHint(baseEntity.getMsg());
            dialog.setOnHintBtnClickedListener(new ConnectService$15$2(this));
            dialog.show();
        } else {
            DLUtils.showToast(this.this$0.mContext, baseEntity.getMsg());
        }
    }
}
