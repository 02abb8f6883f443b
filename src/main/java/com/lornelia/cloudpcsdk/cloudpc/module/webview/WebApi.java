package com.lornelia.cloudpcsdk.cloudpc.module.webview;

import android.app.Activity;

import com.lornelia.cloudpcsdk.cloudpc.bean.OrderInfo;

/**
 * The host app's side of the web pages (DLConfig.init with a WebApi): the rules and notices of
 * IWebApi, its payment channel, and the channel stores' charge calls for an order.
 */
public interface WebApi extends IWebApi {
    /** The host's payment channel code (null when it has none). */
    String getPayChannel();

    /**
     * Each charge call takes the calling activity and that store's part of the order.
     */
    void vivoCharge(Activity activity, OrderInfo.VivoDataBean data);

    void oppoCharge(Activity activity, OrderInfo.OppoDataBean data);

    void meizuCharge(Activity activity, OrderInfo.MeizuDataBean data);
}
