/*
 * Handles the reply to the Home service-list request and starts the in-use status check. On a
 * usable list it gives the list to the listener and caches it as JSON under "Home_Service_Key". It
 * then gathers every non-empty product code of every entry and asks
 * HomeRepository.queryServiceStatus about them, passing a ServiceStatusCallback that holds this
 * object and the same list. Errors and a missing list go to the listener's onFail.
 */
package com.alrodex.cloudgaming.ui.fargment.home;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.ServiceList;
import com.alrodex.cloudgaming.utils.JsonUtils;
import com.alrodex.cloudgaming.utils.cache.CacheManager;

import java.util.ArrayList;
import java.util.List;

public class ServiceListCallback extends ResponseCallback2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Callbacks.ServiceListCallback listener;
    final HomeRepository repository;

    ServiceListCallback(HomeRepository repository, Callbacks.ServiceListCallback listener) {
        this.repository = repository;
        this.listener = listener;
    }

    @Override // com.alrodex.cloudgaming.base.ResponseCallback2
    public void onSuccess(BaseResponse2 baseResponse2) {
        if (PatchProxy.proxy(new Object[]{baseResponse2}, this, changeQuickRedirect, false, 1719, new Class[]{BaseResponse2.class}, Void.TYPE).isSupported) {
            return;
        }
        // This cast assumes the callback is only registered for the service-list request, as
        // HomeRepository.loadServices does.
        handleServiceList((ServiceList) baseResponse2);
    }

    public void handleServiceList(ServiceList serviceList) {
        if (PatchProxy.proxy(new Object[]{serviceList}, this, changeQuickRedirect, false, 1717, new Class[]{ServiceList.class}, Void.TYPE).isSupported) {
            return;
        }
        if (serviceList != null && serviceList.getData() != null) {
            // A ServiceList with null data is handled as a failure below, before the listener or
            // the cache receive anything.
            List<ServiceList.DataBean> data = serviceList.getData();
            this.listener.onServiceListLoaded(data);
            CacheManager.getInstance().put("Home_Service_Key", JsonUtils.toJson(data));
            ArrayList<String> productCodes = new ArrayList<>();
            // Up to four codes per entry are added, in test, normal, advanced, spare order, and
            // repeats are kept: two entries that each have test and normal codes give a list of
            // four.
            for (ServiceList.DataBean dataBean : data) {
                if (dataBean != null) {
                    String dalong_code_test = dataBean.getDalong_code_test();
                    String dalong_code_normal = dataBean.getDalong_code_normal();
                    String dalong_code_advanced = dataBean.getDalong_code_advanced();
                    String dalong_code_spare = dataBean.getDalong_code_spare();
                    if (!TextUtils.isEmpty(dalong_code_test)) {
                        productCodes.add(dalong_code_test);
                    }
                    if (!TextUtils.isEmpty(dalong_code_normal)) {
                        productCodes.add(dalong_code_normal);
                    }
                    if (!TextUtils.isEmpty(dalong_code_advanced)) {
                        productCodes.add(dalong_code_advanced);
                    }
                    if (!TextUtils.isEmpty(dalong_code_spare)) {
                        productCodes.add(dalong_code_spare);
                    }
                } else {
                    // A null entry ends the handler here. The listener already has the list and
                    // the cache is written, but no status query runs, so onServiceListRefreshed is
                    // not sent for this response.
                    return;
                }
            }
            // data is the same list already given to the listener, so the flags that
            // markUsedServices sets later show up in that list too.
            this.repository.queryServiceStatus(productCodes, new ServiceStatusCallback(this, data));
            return;
        }
        this.listener.onFail("\u83b7\u53d6\u9996\u9875\u6570\u636e\u5931\u8d25");
    }

    @Override // com.alrodex.cloudgaming.base.ResponseCallback2
    public void onError2(String msg, int code) {
        if (PatchProxy.proxy(new Object[]{msg, new Integer(code)}, this, changeQuickRedirect, false, 1718, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.listener.onFail(msg);
    }
}
