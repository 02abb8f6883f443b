/*
 * Routes incoming broadcasts by action to cloud PC SDK handlers. Recharge requests and an empty
 * status result for a quit product are both reported through the common callback held by DLConfig,
 * with codes 100 and 500. Other actions open a URL in WebViewActivity, set DLBaseTag's logout
 * flag, or open a customer-service chat. One matched action and any unmatched action are ignored.
 */
package com.lornelia.cloud.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alrodex.cloudgaming.widget.kf5.KF5Navigator;
import com.lornelia.cloudpcsdk.cloudpc.activity.WebViewActivity;
import com.lornelia.cloudpcsdk.cloudpc.api.DLConfig;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.bean.MultipleServiceStatus;
import com.lornelia.cloudpcsdk.sunmoonlib.util.LogUtil;
import com.lornelia.gamestream.core.config.GSIntent;

import java.util.ArrayList;
import java.util.List;

public class AppBroadCastReceiver extends BroadcastReceiver {
    public static final String ACTION_RECHARGE = "AppReceiver_Action_ReCharge";
    public static final String ACTION_OPEN_URL = "com.lornelia.gamestream.KEY_ACTION_OPEN_URL";
    public static final String KEY_OPEN_URL_ADDRESS = "com.lornelia.gamestream.KEY_ACTION_OPEN_URL_ADDRESS";
    public static final String FLY_QRCODE_ALREADY_LOGIN = "com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION";
    public static final String FLY_QRCODE_ALREADY_REALNAME = "com.lornelia.gamestream.core.ui.dialog.ACTIION_OPEN_AD_PAGE";
    public static final String FLY_QRCODE_QUIT_GAME = "com.lornelia.gamestream.KEY_CLOSE_THE_GAME";
    public static final String KEY_PRODUCT_CODE = "com.lornelia.gamestream.KEY_PRODUCT_CODE";
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.log("lmmexit", "收到的广播：" + intent.getAction());
        // Every branch below needs the context or the intent, so either being null ends handling.
        if (context == null || intent == null) {
            return;
        }
        if (ACTION_RECHARGE.equals(intent.getAction())) {
            // The common callback is optional; with none registered, the recharge broadcast has no
            // effect.
            if (DLConfig.Helper.getInstance().getCommonCallBack() != null) {
                DLConfig.Helper.getInstance().getCommonCallBack().onResult(100, "流桌面内部充值");
            }
        } else if (ACTION_OPEN_URL.equals(intent.getAction())) {
            final String url = intent.getStringExtra(KEY_OPEN_URL_ADDRESS);
            // TextUtils.isEmpty covers both a missing extra (null) and an empty string, so neither
            // starts the activity.
            if (!TextUtils.isEmpty(url)) {
                WebViewActivity.start(context, null, url);
            }
        } else if (FLY_QRCODE_ALREADY_LOGIN.equals(intent.getAction())) {
            DLBaseTag.setIsLogout(true);
        } else if (FLY_QRCODE_ALREADY_REALNAME.equals(intent.getAction())) {
            // 该广播无需处理
        } else if (FLY_QRCODE_QUIT_GAME.equals(intent.getAction())) {
            String code = intent.getStringExtra(KEY_PRODUCT_CODE);
            if (!TextUtils.isEmpty(code)) {
                // The status query takes a list, so the single product code is wrapped in a
                // one-element list.
                ArrayList<String> productCodes = new ArrayList<>(1);
                productCodes.add(code);
                DLPcApi.getInstance().setShowLoading(false).getMultipleServiceStatus(context, productCodes, new DLPcCallBack.MultipleServiceStatusCallBack() {
                    @Override
                    public void onResult(boolean status, List<MultipleServiceStatus.DataBean> mList) {
                        if(status) {
                            // Code 500 is sent only when the query succeeded yet returned a null
                            // list; a failed query or any non-null list, even an empty one,
                            // reports nothing.
                            if (mList == null && DLConfig.Helper.getInstance().getCommonCallBack() != null) {
                                DLConfig.Helper.getInstance().getCommonCallBack().onResult(500, "");
                            }
                        }
                    }
                });
            }
        } else if (GSIntent.KEY_CONTACT_CUSTOMER_SERVICE.equals(intent.getAction())) {
            // A new navigator is created for each broadcast; no instance is kept between calls.
            new KF5Navigator().openChat(context);
        }
    }
}
