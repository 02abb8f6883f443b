package com.alrodex.cloudgaming.base;

/**
 * Preference keys, the config version sent with ad requests, and the H5 page addresses the app
 * opens in its web screen. The pages live on the mobile site (UrlConfig.MOBILE_URL).
 */
public class AppConstants {

    /** true until the user has agreed to the privacy terms (set false on agreeing). */
    public static final String firstPrivacyKey = "key_first_privacy";
    /** true until the first run has passed the guide pages. */
    public static final String firstEnterKey = "key_first_enter";
    /** true until the phone-state / float permission hint has been shown once. */
    public static final String firstPhoneStateKey = "key_first_phone_state";
    /** the device OAID, stored by OaidManager. */
    public static final String oaidKey = "key_oaid";
    /** the config version the server answers ads and settings for. */
    public static final int configVersion = 24;

    /**
     * These are built once, when the class loads, from MOBILE_URL.
     */
    public static final String serviceAgreementUrl = com.alrodex.cloudgaming.base.UrlConfig.MOBILE_URL + "/agreement/service.html";
    public static final String privacyAgreementUrl = com.alrodex.cloudgaming.base.UrlConfig.MOBILE_URL + "/agreement/privacy.html";
    public static final String antiAddictionUrl = com.alrodex.cloudgaming.base.UrlConfig.MOBILE_URL + "/agreement/anti_addiction.html";

    /** H5 pages of the account, wallet and welfare features. */
    public static class UrlConfig {
        /**
         * Also fixed at class load, but the URL fields below are not final and can be reassigned.
         */
        private static final String H5 = com.alrodex.cloudgaming.base.UrlConfig.MOBILE_URL;
        /**
         * Ends in "?" so that callers can append query parameters directly.
         */
        public static String rechargeUrl = H5 + "/pay/recharge.html?";
        public static String monthlyCardUrl = H5 + "/pay/monthly_card.html";
        public static String myWalletUrl = H5 + "/pay/wallet.html";
        public static String tradeRecordsUrl = H5 + "/pay/records.html";
        public static String welfareCenterUrl = H5 + "/welfare/center.html";
        public static String vipWelfareUrl = H5 + "/welfare/vip.html";
        public static String signActivityUrl = H5 + "/welfare/sign.html";
        public static String shareUrl = H5 + "/share/app.html";
        /**
         * The site root itself.
         */
        public static String officialUrl = H5;
        /**
         * Ends in "?" for parameters that callers append.
         */
        public static String shareGameUrl = H5 + "/share/game.html?";
        public static String youthModelUrl = H5 + "/user/youth.html";
        public static String truenameApplyUrl = H5 + "/user/truename_apply.html";
        public static String truenameSupportUrl = H5 + "/user/truename.html";
        public static String truenameSupportTextUrl = H5 + "/user/truename_text.html";
        /**
         * Callers append the type value after "type=".
         */
        public static String appPermissionUrl = H5 + "/agreement/permission.html?type=";
        public static String feedbackUrl = H5 + "/user/feedback.html";
    }

    /** Web pages reached from the service-detail sheet. */
    public static class WebUrl {
        /**
         * These copy the values at class load, so a later reassignment of a UrlConfig field is not
         * seen here.
         */
        public static String rechargeUrl = UrlConfig.rechargeUrl;
        public static String tradeRecordsUrl = UrlConfig.tradeRecordsUrl;
    }
}
