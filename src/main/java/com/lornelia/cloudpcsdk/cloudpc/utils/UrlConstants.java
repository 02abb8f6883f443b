/*
 * Holds web page and API addresses, each built once, when the class first loads, by appending a
 * fixed path and query to a base from SdkApiEnvironmentConfig. Most use getYunBaseUrl and the last
 * two use getApiUrl(true). The environment config must therefore be settled before any constant
 * here is read, and a later environment change does not alter these values.
 */
package com.lornelia.cloudpcsdk.cloudpc.utils;

import com.lornelia.cloudpcsdk.cloudpc.network.SdkApiEnvironmentConfig;

public class UrlConstants {
    public static final String ALIPAY_ADD_MONEY_URL = (SdkApiEnvironmentConfig.getYunBaseUrl() + "alipay.php?mod=addmoneychannel&channel=");
    public static final String APP_LOGIN_URL = (SdkApiEnvironmentConfig.getYunBaseUrl() + "api/tech/app_login.php");
    public static final String EXCHANGE_URL = (SdkApiEnvironmentConfig.getYunBaseUrl() + "member.php?mod=exchange");
    /**
     * Not an address but a mutable preference key name, kept alongside the URLs.
     */
    public static String FIRST_ENTER_KEY = "FirstEnter_Key";
    public static final String FORUM_THREAD_13574_URL = (SdkApiEnvironmentConfig.getYunBaseUrl() + "forum.php?mod=viewthread&tid=13574&fromuid=652248");
    public static final String FORUM_THREAD_15144_URL = (SdkApiEnvironmentConfig.getYunBaseUrl() + "forum.php?mod=viewthread&tid=15144&fromuid=652248");
    public static final String GRADE_CREDITS_URL = (SdkApiEnvironmentConfig.getYunBaseUrl() + "member.php?mod=gradeCreditsIndex");
    public static final String PRE_SELL_PAY_URL = (SdkApiEnvironmentConfig.getYunBaseUrl() + "activity.php?mod=preSellPay");
    public static final String SHARE_REC_URL = (SdkApiEnvironmentConfig.getYunBaseUrl() + "member.php?mod=share_rec");
    public static final String TRADING_RECORD_URL = (SdkApiEnvironmentConfig.getYunBaseUrl() + "alipay.php?mod=tradingRecode");
    /**
     * Unlike the getYunBaseUrl constants, these add a path that starts with a slash to the
     * getApiUrl result.
     */
    public static final String TRUE_NAME_APPLY_URL = (SdkApiEnvironmentConfig.getApiUrl(true) + "/truename/apply");
    public static final String YOUTH_MODEL_URL = (SdkApiEnvironmentConfig.getApiUrl(true) + "/youthModel");
}
