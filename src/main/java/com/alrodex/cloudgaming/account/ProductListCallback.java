/*
 * Handles the product list response for loadServiceProducts: it gathers each product's non-empty
 * codes and hands them to a multi-service status query, or reports a null GameBean when there is
 * nothing to query or the request failed. The owner and the caller's callback are kept so
 * ServiceStatusCallback can continue the chain.
 */
package com.alrodex.cloudgaming.account;

import android.text.TextUtils;

import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.AllProduct;
import com.alrodex.cloudgaming.bean.GameBean;

import java.util.ArrayList;
import java.util.List;

public class ProductListCallback extends ResponseCallback2<AllProduct> {
    final AccountRemoteConfig owner;
    final Callbacks.GameBeanCallback callback;

    ProductListCallback(AccountRemoteConfig owner, Callbacks.GameBeanCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }
    @Override
    public void onSuccess(AllProduct bean) {
        onProductsLoaded(bean);
    }

    public void onProductsLoaded(AllProduct bean) {
        if (bean != null) {
            List<AllProduct.DataBean> dataList = bean.getData();
            if(dataList !=null && dataList.size() > 0){
                ArrayList<String> productCodeList = new ArrayList<>();
                // Codes are collected per entry in the order free, pay, spare, skipping null or
                // empty ones; for example entries {free "a", pay "", spare "c"} and {free "", pay
                // "d", spare null} give ["a", "c", "d"].
                for (int i = 0; i < dataList.size(); i++){
                    String free = dataList.get(i).getProduct_code_free();
                    String pay = dataList.get(i).getProduct_code_pay();
                    String spare = dataList.get(i).getProduct_code_spare();
                    if(!TextUtils.isEmpty(free)){
                        productCodeList.add(free);
                    }
                    if(!TextUtils.isEmpty(pay)){
                        productCodeList.add(pay);
                    }
                    if(!TextUtils.isEmpty(spare)){
                        productCodeList.add(spare);
                    }
                }

                // An empty list, or an empty or null data list, reports null to the callback,
                // as a null response does.
                if(!productCodeList.isEmpty()){
                    owner.queryMultipleServiceStatus(owner.context, productCodeList, new ServiceStatusCallback(this));
                    // Returning here keeps the null report below from firing once the query is
                    // sent.
                    return;
                }
            }
            callback.onGameBeanLoaded((GameBean) null);




        }else{
            callback.onGameBeanLoaded((GameBean) null);
        }
    }

    @Override
    public void onError2(String errorMsg, int code) {
        callback.onGameBeanLoaded((GameBean) null);
    }
}
