/*
 * Receives the result of the multiple-service status query and finishes the Home service-list
 * refresh through HomeRepository.markUsedServices. It uses the repository, listener and service
 * list reachable from the ServiceListCallback it holds.
 */
package com.alrodex.cloudgaming.ui.fargment.home;

import com.lornelia.cloudpcsdk.cloudpc.bean.MultipleServiceStatus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.base.Callbacks;

import java.util.ArrayList;
import java.util.List;

public class ServiceStatusCallback implements Callbacks.MultipleServiceStatusCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ServiceListCallback callback;
    final List services;

    ServiceStatusCallback(ServiceListCallback callback, List services) {
        this.callback = callback;
        this.services = services;
    }

    @Override // com.alrodex.cloudgaming.base.Callbacks.MultipleServiceStatusCallback
    public void onResult(boolean success, List<MultipleServiceStatus.DataBean> statuses) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(success ? (byte) 1 : (byte) 0), statuses}, this, changeQuickRedirect, false, 1720, new Class[]{Boolean.TYPE, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both a failure and a success with a null list fall back to an empty list, so
        // markUsedServices changes nothing but the listener still gets onServiceListRefreshed.
        if (!success) {
            this.callback.repository.markUsedServices(new ArrayList(), this.services, this.callback.listener);
        } else if (statuses != null) {
            this.callback.repository.markUsedServices(statuses, this.services, this.callback.listener);
        } else {
            this.callback.repository.markUsedServices(new ArrayList(), this.services, this.callback.listener);
        }
    }
}
