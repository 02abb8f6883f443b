/*
 * Creates a new MainRequest for a Context on every call unless a Robust patch supplies the result.
 */
package com.alrodex.cloudgaming.network;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ServiceFactory {
    public static ChangeQuickRedirect changeQuickRedirect; // Robust 热修复重定向

    /**
     * Called from ApiClient.create; the context passes straight to the MainRequest constructor.
     */
    public static MainRequest create(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 323, new Class[]{Context.class}, MainRequest.class);
        if (proxy.isSupported) return (MainRequest) proxy.result;
        return new MainRequest(context);
    }
}
