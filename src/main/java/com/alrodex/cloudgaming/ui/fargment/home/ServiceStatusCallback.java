package com.alrodex.cloudgaming.ui.fargment.home;

import com.lornelia.cloudpcsdk.cloudpc.bean.MultipleServiceStatus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.base.Callbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the status query result into a markUsedServices call. It always reports the service list
 * back, with no marks when the query failed.
 */
public class ServiceStatusCallback implements Callbacks.MultipleServiceStatusCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ServiceListCallback callback;
    final List services;

    ServiceStatusCallback(ServiceListCallback serviceListCallback, List list) {
        this.callback = serviceListCallback;
        this.services = list;
    }

    @Override // com.alrodex.cloudgaming.base.Callbacks.MultipleServiceStatusCallback
    public void onResult(boolean z, List<MultipleServiceStatus.DataBean> list) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0), list}, this, changeQuickRedirect, false, 1720, new Class[]{Boolean.TYPE, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A failure and a null list are handled the same way. Passing an empty list still triggers
        // onServiceListRefreshed with the services unchanged.
        if (!z) {
            this.callback.repository.markUsedServices(new ArrayList(), this.services, this.callback.listener);
        } else if (list != null) {
            this.callback.repository.markUsedServices(list, this.services, this.callback.listener);
        } else {
            this.callback.repository.markUsedServices(new ArrayList(), this.services, this.callback.listener);
        }
    }
}
