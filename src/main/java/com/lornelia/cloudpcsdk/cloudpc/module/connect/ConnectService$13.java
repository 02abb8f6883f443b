package com.lornelia.cloudpcsdk.cloudpc.module.connect;

import com.lornelia.cloudpcsdk.cloudpc.bean.NewConnect;
import com.lornelia.cloudpcsdk.cloudpc.network.ConnectBaseResponse;
import com.lornelia.cloudpcsdk.cloudpc.network.ConnectResponseCallBack;
import com.lornelia.cloudpcsdk.cloudpc.provider.DLUtils;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;

import java.util.Map;

/**
 * Handles the connect-meal response: success connects, a no-rent-number status offers a spare-code
 * retry, and status 101 offers charging.
 */
public class ConnectService$13 extends ConnectResponseCallBack<ConnectBaseResponse<NewConnect.Meal>> {
    final /* synthetic */ ConnectService this$0;
    final /* synthetic */ Map val$params;

    ConnectService$13(ConnectService this$0, Map map) {
        this.this$0 = this$0;
        this.val$params = map;
    }

    /**
     * Only a toast here; the fail callback is not fired on this path.
     */
    @Override
    public void onFail(String message, int errorState) {
        DLUtils.showToast(this.this$0.mContext, message);
    }

    @Override
    public void onSuccess(ConnectBaseResponse<NewConnect.Meal> baseEntity) {
        if (baseEntity.isSuccess()) {
            // The game id list is attached to the returned meal before connecting, so connect sees
            // it.
            baseEntity.getData().setGame_mark(this.this$0.mGameIdList);
            this.this$0.connect(this.this$0.mContext, baseEntity.getData());
            return;
        }
        // The rent-number check runs before the 101 check, so a status matching both takes the
        // rent-number path.
        if (this.this$0.isNoRentNumberResult(baseEntity.getStatus())) {
            this.this$0.showNoRentNumberDialog(baseEntity.getMsg(), new ConnectService$13$1(this));
        } else if (baseEntity.getStatus() == 101) {
            HintDialog dialog = new HintDialog(this.this$0.mContext);
            dialog.setHint(baseEntity.getMsg());
            dialog.setOnHintBtnClickedListener(new ConnectService$13$2(this));
            dialog.show();
        } else {
            DLUtils.showToast(this.this$0.mContext, baseEntity.getMsg());
        }
    }
}
