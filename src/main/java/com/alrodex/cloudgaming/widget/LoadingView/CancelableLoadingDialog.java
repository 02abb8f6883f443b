/*
 * A LoadingDialog2 that exposes its cancelable setting as setCancelableFlag, which
 * LoadingViewManager calls, and sends show through its own PatchProxy check before the parent's
 * show.
 */
package com.alrodex.cloudgaming.widget.LoadingView;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CancelableLoadingDialog extends LoadingDialog2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CancelableLoadingDialog(Context context) {
        super(context);
    }

    public void setCancelableFlag(boolean flag) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2841, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Drives Dialog.setCancelable, so false also keeps the back key from cancelling the dialog
        // and firing its cancel listener.
        super.setCancelable(flag);
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2840, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.show();
    }
}
