package com.alrodex.cloudgaming.utils.obtaren;

import android.app.Activity;

import com.alrodex.cloudgaming.utils.other.log.LogUtil;
import com.lornelia.cloudpcsdk.cloudpc.bean.OrderInfo;
import com.lornelia.cloudpcsdk.cloudpc.module.webview.WebApi;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app offers the cloud-PC SDK's web pages: this build ships no phone-maker payment
 * (the pay channel is empty and a maker charge is refused, unpaid), no extra url rules, and
 * notice requests are only logged.
 */
public class ObtarenInitializer implements WebApi {

    private static final String TAG = "ObtarenInitializer";

    @Override
    public String getPayChannel() {
        // Empty: the web pages are offered no phone-maker payment channel.
        return "";
    }

    @Override
    public void vivoCharge(Activity activity, OrderInfo.VivoDataBean data) {
        // Only a log line is written. The order is not charged, and the caller is not called back.
        LogUtil.logVerbose(TAG, "vivo payment is not available; the order stays unpaid");
    }

    @Override
    public void oppoCharge(Activity activity, OrderInfo.OppoDataBean data) {
        LogUtil.logVerbose(TAG, "oppo payment is not available; the order stays unpaid");
    }

    @Override
    public void meizuCharge(Activity activity, OrderInfo.MeizuDataBean data) {
        LogUtil.logVerbose(TAG, "meizu payment is not available; the order stays unpaid");
    }

    @Override
    public List<String> getRuleList() {
        // A new empty list on each call, so a caller adding to it changes nothing here.
        return new ArrayList<>();
    }

    @Override
    public void notification(int type) {
        // The type is only logged as a number; no page is opened.
        LogUtil.logVerbose(TAG, "notice page requested: " + type);
    }
}
