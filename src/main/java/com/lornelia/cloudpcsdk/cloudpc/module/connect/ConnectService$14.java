/*
 * Reacts to the button pressed in a HintDialog before connecting: where 2 confirms, 1 cancels and
 * 3 shows the timeout dialog. Confirm and cancel each log a connect_ready analytics event, with
 * connect_queue_act set to 1 or 0. Confirm then reports code 301 with the confirm message and
 * calls the consume-confirm API, with ConnectService$14$1 handling the result. Cancel reports a
 * connection failure instead.
 */
package com.lornelia.cloudpcsdk.cloudpc.module.connect;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.utils.analys.DLCloudSdkAnalys;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;

import java.util.HashMap;
import java.util.Map;

public class ConnectService$14 implements HintDialog.OnHintBtnClickedListener {
    final HintDialog dialog;
    final String name;
    final ConnectService service;

    ConnectService$14(ConnectService service, String name, HintDialog dialog) {
        this.service = service;
        this.name = name;
        this.dialog = dialog;
    }

    @Override
    public void onHintBtnClicked(int where) {
        if (where == 2) {
            Map<String, Object> confirmMap = new HashMap<>();
            confirmMap.put("connect_queue_act", "1");
            confirmMap.put("type", "未排队");
            DLCloudSdkAnalys.getInstance().ObtarenTrack(this.service.mContext, "connect_ready", confirmMap);
            // The 301 progress result goes out before the confirm request starts.
            this.service.mConnectService.onResult(true, 301, this.service.mContext.getString(R.string.dl_connect_confirm));
            this.service.wifiPartnerConsumeConfirmApi(new ConnectService$14$1(this));
        } else if (where == 1) {
            Map<String, Object> cancelMap = new HashMap<>();
            cancelMap.put("connect_queue_act", "0");
            cancelMap.put("type", "未排队");
            DLCloudSdkAnalys.getInstance().ObtarenTrack(this.service.mContext, "connect_ready", cancelMap);
            this.service.setConnectFailCallBack();
            // Cancel dismisses the dialog only when showOverNightHint is set; otherwise it stays
            // open.
            if (this.service.showOverNightHint) {
                this.dialog.dismiss();
            }
        } else if (where == 3) {
            this.service.showTimeOutDialg();
        }
    }
}
