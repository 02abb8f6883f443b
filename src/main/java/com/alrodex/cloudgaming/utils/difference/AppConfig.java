/*
 * Holds compile-time constants for app identifiers, keys and payment settings, grouped into nested
 * static classes so callers read them as AppConfig.AppKeys.x or AppConfig.PaymentConfig.x.
 */
package com.alrodex.cloudgaming.utils.difference;

/**
 * app差异化配置
 */
public class AppConfig {
    /**
     * A string constant, so the compiler copies its value into each caller.
     */
    public static final String SDK_TYPE="1";
    /** Cloud-play channel of the release and of the test environment ("key_switch_environment"). */
    public static final String CHANNEL_RELEASE = "release";
    public static final String CHANNEL_TEST = "test";
    /**
     * Identifier and key strings grouped by prefix; as static final constants they are inlined
     * into the code that reads them.
     */
    public static class AppKeys{
        public static final String wxAppId="YOUR_WX_APP_ID";
        public static final String wxAppSecret="YOUR_WX_APP_SECRET";

        public static final String qqAppId="YOUR_QQ_APP_ID";
        public static final String qqAppKey="YOUR_QQ_APP_KEY";
        public static final String analyticsAppKey="YOUR_ANALYTICS_APP_KEY";
    }
    /**
     * Payment settings; the two boolean flags are constants, so branches that test them are fixed
     * when the code is compiled.
     */
    public static class PaymentConfig{
        public static final String payAppId="YOUR_PAY_APP_ID";
        public static final String payAppKey="YOUR_PAY_APP_KEY";
        public static final String paySecret="YOUR_PAY_SECRET";
        public static final String currencyName="网币";
        public static final int exchangeRate=100;
        public static final boolean isTestMode=false;
        public static final boolean isEnabled = true;

    }


}
