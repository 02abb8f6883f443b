/*
 * Receives the multi-service status result in the chain started by loadServiceProducts and
 * continues it by loading game info for one product code, through the owner and callback kept in
 * ProductListCallback.
 */
package com.alrodex.cloudgaming.account;

import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.bean.MultipleServiceStatus;
import com.alrodex.cloudgaming.bean.GameBean;

import java.util.List;

public class ServiceStatusCallback implements DLPcCallBack.MultipleServiceStatusCallBack {
    final ProductListCallback parent;

    ServiceStatusCallback(ProductListCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(boolean result, List<MultipleServiceStatus.DataBean> dataBeans) {
        if(result && dataBeans != null && !dataBeans.isEmpty()){
            // Only the first entry is used. A failed or empty result gives a null game.
            parent.owner.loadGameInfoByProduct(parent.callback, dataBeans.get(0).getProductcode());
        }else{
            parent.callback.onGameBeanLoaded((GameBean) null);
        }
    }
}
