/*
 * Groups the SDK's message strings. PARAMS holds texts for missing or empty parameters, and HINT
 * holds login, phone-binding, request and debug-mode messages. Both include helpers that build
 * messages from arguments, and every member is static.
 */
package com.lornelia.cloudpcsdk.cloudpc.api.utils;

import android.support.annotation.Keep;
import android.util.Log;

import com.lornelia.cloudpcsdk.cloudpc.api.DLConfig;

@Keep
public class DLText {
    @Keep
    public static class PARAMS {
        /**
         * These are public static but not final, so callers can reassign them at runtime.
         */
        public static String PARTNER_DATA = "partnerData 为空";
        public static String ACCOUNT = "account 参数为空";
        public static String TOKEN = "token 为空";
        public static String UNAME = "uname 参数为空";
        public static String CURRENCYNAME = "currencyName 参数为空";
        public static String PRODUCT_CODE = "productCode为空,请检查 connectService 或 getConnectSataus 方法中productCode是否为空";
        public static String USERINFO_NAME = "PartnerUserInfo中userName为空";
        public static String CONNOMCALLBACK = "ConnomCallback 为空请确保已传入commonCallBack";
        public static String CONTEXT_ERROR = "ContextUtil中context为空，请确保程序初始化完毕";
        public static String PARTNERID = "PartnerId";
        public static String APPKEY = "Appkey";
        public static String ENCRYPTIOKEY = "EncryptioKey";
        public static String CHANNELID = "ChannelId";
        /**
         * Wraps a parameter name in the init-failure message; for example,
         * partnerDataCheck(APPKEY) returns "云电脑SDK初始化失败,Appkey为空".
         */
        public static String partnerDataCheck(String partnerDataParams) {
            return "云电脑SDK初始化失败," + partnerDataParams + "为空";
        }
    }
    @Keep
    public static class HINT {
        public static String HINT_LOGIN = "您还未登录,请登录后使用";
        /**
         * Private, so callers reach it only through HintBindPhone, which also logs it.
         */
        private static String HINT_BIND_PHONE = "请绑定手机号";
        public static String HintBindPhone() {
            // Logs only when DLConfig reports debug logging is on; the text is returned either
            // way.
            if (DLConfig.getInstance().isDebugLog()) Log.e(DLConfig.Helper.getInstance().getTAG(), HINT_BIND_PHONE);
            return HINT_BIND_PHONE;
        }
        public static String GET_USETIME = "获取使用时长失败";
        public static String REQUEST_FAIL = "请求参数为空，请检查请求参数！！！";
        public static String LOGIN_FAIL = "SDK 自登录失败";
        public static String LOGIN_SUCCESS = "SDK自登录成功";
        public static String VERSION_INFO = "--- CloudpcSdk version --- 1.0.12\n当前为DEBUG模式";

        /**
         * Joins the four values as labelled lines separated by \n; a null argument appears as the
         * text null through string concatenation.
         */
        public static String PARTNER_INFO(String partnerId, String appkey, String channelId, String enCryptioKey) {
            return "partnerId:" + partnerId + "\nAppKey:" + appkey + "\nChannelId:" + channelId
                    + "\nEncryptioKey:" + enCryptioKey;
        }
    }
}
