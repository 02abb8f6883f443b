package com.lornelia.cloudpcsdk.cloudpc.module.connect;

import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;

/**
 * Listener for the status 101 dialog in the time-length flow; every button is ignored, so the
 * dialog only shows the message.
 */
public class ConnectService$15$2 implements HintDialog.OnHintBtnClickedListener {
    final /* synthetic */ ConnectService$15 this$1;

    ConnectService$15$2(ConnectService$15 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onHintBtnClicked(int where) {
    }
}
