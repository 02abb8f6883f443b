/*
 * Handles the partner VIP open on the game connect path. On success it connects with the arguments
 * kept by GameVipCallback and sends the result on through PartnerConnectCallback. On failure it
 * closes both the SDK loading dialog and the app's loading view, then shows a message.
 */
package com.alrodex.cloudgaming.ui.activity.connect;

import android.text.TextUtils;

import com.lornelia.cloudpcsdk.cloudpc.api.DLPcProviderApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.utils.loading.DlLoadingUtil;
import com.alrodex.cloudgaming.R;

class PartnerVipCallback implements DLPcCallBack.OpenPartnerVipCallBack {
    final GameVipCallback gameCallback;
    PartnerVipCallback(GameVipCallback callback) {
        this.gameCallback = callback;
    }

    @Override
    public void onResult(boolean b, String s) {
        if (b) {
            DLPcProviderApi.getInstance().setShowLoading(false).connectService(gameCallback.manager.context,
                    gameCallback.productCode, gameCallback.services, gameCallback.info, new PartnerConnectCallback(this));
        } else {
            DlLoadingUtil.generate(gameCallback.manager.context).dismiss();
            gameCallback.manager.hideLoading();
            if (TextUtils.isEmpty(s)) {
                gameCallback.manager.showToast(gameCallback.manager.context.getString(R.string.server_err));
            } else if (s.contains("JSON") || s.contains("at line")) {
                gameCallback.manager.showToast(gameCallback.manager.context.getString(R.string.server_err));
            } else {
                gameCallback.manager.showToast(s);
            }
        }
    }
}
