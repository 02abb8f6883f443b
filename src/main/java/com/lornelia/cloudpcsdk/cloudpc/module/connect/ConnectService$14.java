package com.lornelia.cloudpcsdk.cloudpc.module.connect;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.utils.analys.DLCloudSdkAnalys;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Button listener for the not-queued connect prompt; buttons 1, 2 and 3 lead to cancel, confirm
 * and timeout.
 */
public class ConnectService$14 implements HintDialog.OnHintBtnClickedListener {
    final /* synthetic */ HintDialog val$dialog;
    final /* synthetic */ String val$name;
    final /* synthetic */ ConnectService this$0;

    ConnectService$14(ConnectService this$0, String str, HintDialog hintDialog) {
        this.this$0 = this$0;
        this.val$name = str;
        this.val$dialog = hintDialog;
    }

    @Override
    public void onHintBtnClicked(int where) {
        // Confirm: logs queue action "1", reports status 301 to the service callback, then
        // requests the partner consume confirm.
        if (where == 2) {
            Map<String, Object> analysisMap = new HashMap<>();
            analysisMap.put("connect_queue_act", "1");
            analysisMap.put("type", "未排队");
            DLCloudSdkAnalys.getInstance().ObtarenTrack(this.this$0.mContext, "connect_ready", analysisMap);
            this.this$0.mConnectService.onResult(true, 301, this.this$0.mContext.getString(R.string.dl_connect_confirm));
            this.this$0.wifiPartnerConsumeConfirmApi(new ConnectService$14$1(this));
        } else if (where == 1) {
            Map<String, Object> analysisMap1 = new HashMap<>();
            analysisMap1.put("connect_queue_act", "0");
            analysisMap1.put("type", "未排队");
            DLCloudSdkAnalys.getInstance().ObtarenTrack(this.this$0.mContext, "connect_ready", analysisMap1);
            this.this$0.setConnectFailCallBack();
            // The dialog is dismissed here only in overnight-hint mode.
            if (this.this$0.showOverNightHint) {
                this.val$dialog.dismiss();
            }
        } else if (where == 3) {
            this.this$0.showTimeOutDialg();
        }
    }
}
