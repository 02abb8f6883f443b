/*
 * Implements the dialog factory for LoadingDialog2. create and setMessage take the generic Dialog
 * type and forward to typed helpers that build a LoadingDialog2 and set its message. No layout id
 * is supplied, and setMessage expects to get back a dialog made by create.
 */
package com.alrodex.cloudgaming.widget.loading.factory;

import android.app.Dialog;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.widget.dialog.LoadingDialog2;

/**
 * 创建 LoadingDialog 类型的弹框实现
 */

public class MessageDialogFactory implements DialogFactory {
    @Override
    public Dialog create(Context context) {
        // If a hot patch handles this method, its result is returned and the body below is
        // skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3526, new Class[]{Context.class}, Dialog.class);
        if (proxy.isSupported) {
            return (Dialog) proxy.result;
        }
        // Delegates to createDialog so the LoadingDialog2 is built in one place, and returns it as
        // a plain Dialog.
        return createDialog(context);
    }

    public LoadingDialog2 createDialog(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3523, new Class[]{Context.class}, LoadingDialog2.class);
        if (proxy.isSupported) {
            return (LoadingDialog2) proxy.result;
        }
        return new LoadingDialog2(context);
    }

    @Override
    public void setMessage(Dialog dialog, CharSequence message) {
        if (PatchProxy.proxy(new Object[]{dialog, message}, this, changeQuickRedirect, false, 3525, new Class[]{Dialog.class, CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cast needs a LoadingDialog2, such as one returned by create; any other Dialog throws
        // ClassCastException here.
        setDialogMessage((LoadingDialog2) dialog, message);
    }

    public void setDialogMessage(LoadingDialog2 dialog, CharSequence message) {
        if (PatchProxy.proxy(new Object[]{dialog, message}, this, changeQuickRedirect, false, 3524, new Class[]{LoadingDialog2.class, CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null dialog throws NullPointerException; otherwise the message is passed to
        // LoadingDialog2 unchanged.
        dialog.setMessage(message);
    }

    @Override
    public int getLayoutRes() {
        // Returns 0, which is never a valid resource id, so this factory names no layout of its
        // own.
        return 0;
    }

    /**
     * Robust patch hook shared by all instances; while it holds no patch, each guarded method runs
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
