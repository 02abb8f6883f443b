/*
 * Forwards each call to one MineActions built in the constructor, passing the same QqStateCallback
 * to every action that takes one, so all results land on that single callback; showRateDialog
 * needs none. Each method first defers to PatchProxy.
 */
package com.alrodex.cloudgaming.ui.fargment.mine;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.base.Callbacks;

public class MinePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    private MineActions mineActions;
    private Callbacks.QqStateCallback callback;

    /**
     * The callback is set only here and reused for every later request.
     */
    public MinePresenter(Context context, Callbacks.QqStateCallback callback) {
        this.context = context;
        this.callback = callback;
        mineActions = new MineActions(context);
    }

    public void loadMessageCount() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1921, new Class[0], Void.TYPE).isSupported)
            return;
        mineActions.loadMessageCount(callback);
    }

    public void fetchQQState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1920, new Class[0], Void.TYPE).isSupported)
            return;
        mineActions.fetchQQState(callback);
    }

    public void reportUserProfile() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1918, new Class[0], Void.TYPE).isSupported)
            return;
        mineActions.reportUserProfile(callback);
    }

    public void showRateDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1919, new Class[0], Void.TYPE).isSupported)
            return;
        mineActions.showRateDialog();
    }
}
