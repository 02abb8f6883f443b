/*
 * Singleton bridge that web pages use to reach native code for recharging, notifications and
 * login-URL checks. init must run first: it stores the WebApi and also hands it to PayProxy, and
 * charge and getWebApi throw until it has. charge builds a signed recharge request and sends it
 * through DLHttpUtils. When the returned order succeeds, charge passes its payment data to the
 * matching PayProxy method. isAutoLoginUrl matches a URL against the first rule the WebApi
 * supplies, or against a built-in host when there is no WebApi.
 */
package com.lornelia.cloudpcsdk.cloudpc.module.webview;

import android.app.Activity;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.lornelia.cloudpcsdk.cloudpc.bean.OrderInfo;
import com.lornelia.cloudpcsdk.cloudpc.bean.PartnerData;
import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;
import com.lornelia.cloudpcsdk.cloudpc.network.DLHttpUtils;
import com.lornelia.cloudpcsdk.cloudpc.network.ResponseCallback;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.PreferenceUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtils;
import com.lornelia.cloudpcsdk.cloudpc.utils.appkey.PartnerDataStore;
import com.lornelia.cloudpcsdk.sunmoonlib.util.LogUtil;
import com.lornelia.gamestream.core.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 1、H5回调Native的回调函数，
 * 2、H5调用Native的功能函数
 * 3、提供Native调用H5的api
 *
 */
@Keep
public class H5ToNative {

    private String TAG = H5ToNative.class.getSimpleName();
    private WebApi mWebApi;
    public static final int YundouRefresh = 0;

    private H5ToNative() {
    }


    /**
     * The holder class is initialized only on the first getInstance call, so the single instance
     * is created lazily, and the JVM's class initialization makes that creation thread-safe.
     */
    static class InstanceHolder {
        public static H5ToNative INSTANCE = new H5ToNative();
    }

    public static H5ToNative getInstance() {
        return InstanceHolder.INSTANCE;
    }











    /**
     * js调用Native自身代码实现支付
     *
     * @param activity
     * @param channelPayType 支付渠道
     * @param money          购买金额
     * @param payType        支付方式
     */
    public void charge(final Activity activity, final String channelPayType, String money, String payType, String prodId, String activityAcode) {
        LogUtil.debug(TAG, "" + channelPayType + "" + money + "" + payType);
        // Fails fast with an error before any request is built when init has not been called.
        initInvalid();
        HashMap<String, String> param = new HashMap<>();
        param.put("type", "buy_recharge");
        param.put("uname", (String) PreferenceUtil.get(activity, "UserPhoneNum", ""));
        param.put("passwd", (String) PreferenceUtil.get(activity, "", ""));
        param.put("paytype", "" + payType);
        param.put("money", money);
        param.put("activity", prodId);
        param.put("act_mode", "" + activityAcode);
        param.put("pay_version", "1");
        // Without partner data the request is sent with no channel_code or token.
        PartnerData partnerData = PartnerDataStore.getPartnerData();
        if (null != partnerData) {
            // The token is a hash of the app key concatenated with the partner id.
            String token = SignUtil.hashToken(partnerData.getAppKey() + "" + partnerData.getPartnerId());
            param.put("channel_code", "" + partnerData.getChannelId());
            param.put("token", "" + token);
        }
        // The signature covers only the parameters present at this point, so any new parameter
        // must be put before this line, and auth is added afterwards.
        String authD = SignUtils.buildSignString(param);
        String signAuth = SignUtil.encodeAuth(authD);
        param.put("auth", signAuth);
        new DLHttpUtils.Builder(activity, 1).showLoading(true).thisShowLoading(true).build().buy(param, new ResponseCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Assumes the buy call delivers an OrderInfo as its response.
                handleOrderInfo((OrderInfo) response);

            }

            @Override
            public void onFail(String msg, int code) {
                LogUtil.debug(TAG, "");
                ToastUtil.getInstance().show(msg);
            }

            public void handleOrderInfo(OrderInfo orderInfo) {
                // A null or unsuccessful order is dropped without any message to the user.
                if (null != orderInfo && orderInfo.isSuccess()) {
                    // The caller's channel pay type is stored on the order before it is handed to
                    // PayProxy.
                    orderInfo.setChannelPayType(channelPayType);
                    // Dispatch is keyed on the numeric paytype, and only 34, 35 and 36 are
                    // handled. For example, paytype 35 with non-null data for that type calls the
                    // second PayProxy method, while paytype 37, or a match whose data is null,
                    // does nothing.
                    if (orderInfo.getPaytype() == 34) {
                        //vivo
                        if (null != orderInfo.getVivoData()) {
                            PayProxy.getInstance().vivoCharge(activity, orderInfo.getVivoData());
                        }
                    } else if (orderInfo.getPaytype() == 35) {
                        //oppo
                        if (null != orderInfo.getOppoData()) {
                            PayProxy.getInstance().oppoCharge(activity, orderInfo.getOppoData());
                        }
                    } else if (orderInfo.getPaytype() == 36) {
                        //魅族
                        if (null != orderInfo.getMeizuData()) {
                            PayProxy.getInstance().meizuCharge(activity, orderInfo.getMeizuData());
                        }
                    }
                }
            }

        });
    }


    /**
     * Signals a missing init by throwing ExceptionInInitializerError.
     */
    private void initInvalid() {
        if (mWebApi == null) {
            throw new ExceptionInInitializerError("");
        }

    }


    public IWebApi getWebApi(){
        initInvalid();
        return mWebApi;
    }

    /**
     * 通知跳转本地公告界面
     */
    public void notification(int type) {
        // Unlike charge, this is silently skipped before init.
        if (null != mWebApi) {
            mWebApi.notification(type);
        }
    }


    /**
     * 初始化WebApi
     *
     * @param webApi
     */
    public void init(@NonNull WebApi webApi) {
        // Calling init again replaces the stored WebApi and re-initializes PayProxy with the new
        // one.
        this.mWebApi = webApi;
        PayProxy.getInstance().init(webApi);
    }



    /**
     * 校验是否是登录的url
     */
    public boolean isAutoLoginUrl(String url){
        // The default host is used only when no WebApi is set. With a WebApi but a null or empty
        // rule list, the method returns false, and only the first rule is ever matched. The url
        // must be non-null, because it is checked by substring.
        String autoLoginUrl="cloudhost.example";
        if(null!=mWebApi){
            List<String> ruleList=mWebApi.getRuleList();
            if(null==ruleList || ruleList.isEmpty()){
                return false;
            }
            autoLoginUrl=ruleList.get(0);
        }
        return url.contains(autoLoginUrl);
    }
}
