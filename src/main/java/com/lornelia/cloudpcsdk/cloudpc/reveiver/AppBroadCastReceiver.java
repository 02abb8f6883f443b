/*
 * Routes broadcasts by action string. The recharge action reports code 100 to the common callback
 * held by DLConfig.Helper, and the open-URL action launches WebViewActivity. The quit-session
 * action only logs, and the ad-page action does nothing. For close-the-game, the product code is
 * first sent to DLPcApi's multiple-service-status query, and that query's result decides whether
 * the callback fires.
 */
package com.lornelia.cloudpcsdk.cloudpc.reveiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lornelia.cloudpcsdk.cloudpc.activity.WebViewActivity;
import com.lornelia.cloudpcsdk.cloudpc.api.DLConfig;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.bean.MultipleServiceStatus;

import java.util.ArrayList;
import java.util.List;

public class AppBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("lmmexit", "收到的广播：" + intent.getAction());
        if (context == null || intent == null) {
            return;
        }
        // Each action is compared with the constant on the left, so a broadcast with no action
        // matches no branch. The recharge case reports code 100 only when a common callback has
        // been registered.
        if ("AppReceiver_Action_ReCharge".equals(intent.getAction())) {

            if (DLConfig.Helper.getInstance().getCommonCallBack() != null){
                DLConfig.Helper.getInstance().getCommonCallBack().onResult(100, "流桌面内部充值");
            }

        } else if("com.lornelia.gamestream.KEY_ACTION_OPEN_URL".equals(intent.getAction())){
            // A missing or empty URL extra is ignored; otherwise the page opens with null as the
            // second argument.
            String url = intent.getStringExtra("com.lornelia.gamestream.KEY_ACTION_OPEN_URL_ADDRESS");
            if (!TextUtils.isEmpty(url)) {
                WebViewActivity.start(context, null, url);
            }

        } else if ("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION".equals(intent.getAction())) {
            Log.d("lmmexit", "用户注销了");
        } else if ("com.lornelia.gamestream.core.ui.dialog.ACTIION_OPEN_AD_PAGE".equals(intent.getAction())) {
            // nothing is done for the ad page action

        } else if ("com.lornelia.gamestream.KEY_CLOSE_THE_GAME".equals(intent.getAction())) {

            // The product code is wrapped in a one-element list because the status query takes a
            // list of products. A missing or empty code skips the query.
            String pid = intent.getStringExtra("com.lornelia.gamestream.KEY_PRODUCT_CODE");
            if (!TextUtils.isEmpty(pid)) {
                ArrayList<String> products = new ArrayList<>(1);
                products.add(pid);

                DLPcApi.getInstance()
                        .setShowLoading(false)
                        .getMultipleServiceStatus(context, products, new DLPcCallBack.MultipleServiceStatusCallBack() {
                            @Override
                            public void onResult(boolean isSuccess, List<MultipleServiceStatus.DataBean> data) {
                                // Only a successful query whose data is null reports code 500 with
                                // an empty message. Failures and non-null data lists produce no
                                // callback.
                                if (isSuccess) {
                                    if (data == null && DLConfig.Helper.getInstance().getCommonCallBack() != null) {
                                        DLConfig.Helper.getInstance().getCommonCallBack().onResult(500,"");
                                    }
                                }
                            }
                        });

            }

        }
    }
}
