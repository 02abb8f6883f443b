package com.lornelia.cloudpcsdk.cloudpc.module.webview;

import android.app.Activity;

import com.lornelia.cloudpcsdk.cloudpc.bean.OrderInfo;

/**
 * Hands an order to the channel store's payment through the host's WebApi. Without a WebApi
 * nothing is charged (the order stays unpaid).
 */
public class PayProxy {
    /**
     * One shared proxy; until init is called, every charge is silently dropped.
     */
    private static final PayProxy INSTANCE = new PayProxy();
    private WebApi mWebApi;

    public static PayProxy getInstance() {
        return INSTANCE;
    }

    public void init(WebApi webApi) {
        mWebApi = webApi;
    }

    public String getPayChannel() {
        // Null both without a WebApi and when the host reports no channel.
        return mWebApi == null ? null : mWebApi.getPayChannel();
    }

    public void vivoCharge(Activity activity, OrderInfo.VivoDataBean data) {
        if (mWebApi != null) mWebApi.vivoCharge(activity, data);
    }

    public void oppoCharge(Activity activity, OrderInfo.OppoDataBean data) {
        if (mWebApi != null) mWebApi.oppoCharge(activity, data);
    }

    public void meizuCharge(Activity activity, OrderInfo.MeizuDataBean data) {
        if (mWebApi != null) mWebApi.meizuCharge(activity, data);
    }
}
