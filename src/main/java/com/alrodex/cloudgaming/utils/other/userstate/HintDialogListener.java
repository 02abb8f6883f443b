/*
 * Reacts to the service-change confirmation dialog built by ChangeServiceCallback, using that
 * object's fields to follow up with a service-state request.
 */
package com.alrodex.cloudgaming.utils.other.userstate;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.widget.dialog.HintDialog2;

public class HintDialogListener implements HintDialog2.OnHintBtnListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChangeServiceCallback owner;

    HintDialogListener(ChangeServiceCallback owner) {
        this.owner = owner;
    }

    @Override // com.alrodex.cloudgaming.widget.dialog.HintDialog2.OnHintBtnListener
    public void onHintBtnClicked(int which) {
        if (PatchProxy.proxy(new Object[]{new Integer(which)}, this, changeQuickRedirect, false, 2635, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // Button index 1 closes the dialog without a request; any other index calls
        // requestServiceState with the original cid and caller callback.
        if (which == 1) {
            return;
        }
        this.owner.api.requestServiceState(this.owner.cid, this.owner.callback);
    }
}
