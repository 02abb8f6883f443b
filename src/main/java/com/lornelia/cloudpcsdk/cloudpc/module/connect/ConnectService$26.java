package com.lornelia.cloudpcsdk.cloudpc.module.connect;

import com.lornelia.cloudpcsdk.cloudpc.bean.NewConnect;
import com.lornelia.cloudpcsdk.cloudpc.network.ConnectBaseResponse;
import com.lornelia.cloudpcsdk.cloudpc.network.ConnectResponseCallBack;
import com.lornelia.cloudpcsdk.cloudpc.provider.DLUtils;

import java.util.Map;

/**
 * Handles the ensure-consume response: success connects with the game id list attached, and a
 * no-rent-number status offers a spare-code retry.
 */
public class ConnectService$26 extends ConnectResponseCallBack<ConnectBaseResponse<NewConnect.Meal>> {
    final /* synthetic */ ConnectService this$0;
    final /* synthetic */ Map val$params;

    ConnectService$26(ConnectService this$0, Map map) {
        this.this$0 = this$0;
        this.val$params = map;
    }

    @Override
    public void onFail(String message, int errorState) {
        // The server message is shown here, not the fixed timeout text.
        this.this$0.setConnectFailCallBack();
        DLUtils.showToast(this.this$0.mContext, message);
    }

    @Override
    public void onSuccess(ConnectBaseResponse<NewConnect.Meal> baseEntity) {
        if (baseEntity.isSuccess()) {
            baseEntity.getData().setGame_mark(this.this$0.mGameIdList);
            this.this$0.connect(this.this$0.mContext, baseEntity.getData());
            return;
        }
        if (this.this$0.isNoRentNumberResult(baseEntity.getStatus())) {
            this.this$0.showNoRentNumberDialog(baseEntity.getMsg(), new ConnectService$26$1(this));
        } else {
            DLUtils.showToast(this.this$0.mContext, baseEntity.getMsg());
        }
    }
}
