/*
 * Shows a message through the shared ToastView for the given context, unless the patch redirect
 * reports isSupported first, in which case nothing is shown here.
 */
package com.alrodex.cloudgaming.base;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.widget.ToastView;

public class ToastHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void showToast(Context context, String message) {
        if (!PatchProxy.proxy(new Object[]{context, message}, this, changeQuickRedirect, false, 171, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            ToastView.getInstance(context).show(message);
        }
    }
}
