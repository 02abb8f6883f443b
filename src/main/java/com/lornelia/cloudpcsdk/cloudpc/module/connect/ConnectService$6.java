package com.lornelia.cloudpcsdk.cloudpc.module.connect;

import com.lornelia.cloudpcsdk.cloudpc.bean.NewConnect;
import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;
import com.lornelia.cloudpcsdk.cloudpc.network.ResponseCallback;
import com.lornelia.cloudpcsdk.cloudpc.provider.DLUtils;

import java.util.Map;

/**
 * Handles the first connect response and passes any status that is not no-rent-number to
 * doConnectResult.
 */
public class ConnectService$6 extends ResponseCallback {
    final /* synthetic */ ConnectService this$0;
    final /* synthetic */ Map val$params;

    ConnectService$6(ConnectService this$0, Map map) {
        this.this$0 = this$0;
        this.val$params = map;
    }

    @Override
    public void onFail(String message, int errorState) {
        // Failure only stops loading and toasts; it does not fire the connect fail callback.
        this.this$0.stopLoading();
        DLUtils.showToast(this.this$0.mContext, message);
    }

    @Override
    public void onSuccess(BaseResponse result) {
        // The response is cast to NewConnect; any other response type throws ClassCastException
        // here.
        handleConnectResult((NewConnect) result);
    }

    public void handleConnectResult(NewConnect entity) {
        if (this.this$0.isNoRentNumberResult(entity.getStatus())) {
            this.this$0.showNoRentNumberDialog(entity.getMsg(), new ConnectService$6$1(this));
        } else {
            this.this$0.doConnectResult(entity);
        }
    }
}
