package com.lornelia.cloudpcsdk.cloudpc.module.connect;

import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;

/**
 * Button listener for the status 101 hint dialog of the connect-meal request.
 */
public class ConnectService$13$2 implements HintDialog.OnHintBtnClickedListener {
    final /* synthetic */ ConnectService$13 this$1;

    ConnectService$13$2(ConnectService$13 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onHintBtnClicked(int where) {
        // Only button 2 leads to charging; any other button just closes the choice.
        if (where == 2) {
            this.this$1.this$0.toCharge();
        }
    }
}
