package com.lornelia.cloudpcsdk.cloudpc.module.connect;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewPayComfirm;
import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;
import com.lornelia.cloudpcsdk.cloudpc.network.ResponseCallback;
import com.lornelia.cloudpcsdk.cloudpc.provider.DLUtils;

import java.util.Map;

/**
 * Handles the confirm request response; any status other than no-rent-number goes to
 * doComfirmResult.
 */
public class ConnectService$17 extends ResponseCallback {
    final /* synthetic */ ConnectService this$0;
    final /* synthetic */ Map val$params;

    ConnectService$17(ConnectService this$0, Map map) {
        this.this$0 = this$0;
        this.val$params = map;
    }

    @Override
    public void onFail(String message, int errorState) {
        this.this$0.setConnectFailCallBack();
        DLUtils.showToast(this.this$0.mContext, this.this$0.mContext.getString(R.string.dl_net_timeOut));
    }

    @Override
    public void onSuccess(BaseResponse result) {
        // The response is cast to NewPayComfirm; any other response type throws ClassCastException
        // here.
        handleComfirmResult((NewPayComfirm) result);
    }

    public void handleComfirmResult(NewPayComfirm entity) {
        if (this.this$0.isNoRentNumberResult(entity.getStatus())) {
            this.this$0.showNoRentNumberDialog(entity.getMsg(), new ConnectService$17$1(this));
        } else {
            this.this$0.doComfirmResult(entity);
        }
    }
}
