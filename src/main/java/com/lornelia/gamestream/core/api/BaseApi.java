/*
 * Picks, once when the class loads, which set of server hosts the app talks to, and builds full
 * endpoint URLs from them. Mode flags read from AppInfo choose one host for each role: the main
 * API, the web host, the delay-statistics host, the GW host and the gateway. Each choice checks
 * the flags in a fixed order, but the roles differ in how many modes they tell apart.
 * RetrofitClient falls back to these hosts when no stored override is set, while the full-URL
 * constants at the bottom are built only from the hosts picked here.
 */
package com.lornelia.gamestream.core.api;

import com.lornelia.base.components.AppInfo;

/**
 * @Description: 网络请求服务器地址
 */

public class BaseApi {
    //RC
    public static final String RC_BASE_ADDRESS = "http://api-rc.example/";
    /**
     * Every host ends with a slash, so the paths appended below join directly and the value is
     * accepted as a Retrofit base URL.
     */
    public static final String RC_BASE_ADDRESS_YUN = "http://wap-rc.example/";

    //测试机
    public static final String DEBUG_BASE_ADDRESS = "http://api-test.example/";
    public static final String DEBUG_BASE_ADDRESS_YUN = "http://wap-test.example/";

    //预发
    public static final String PRE_BASE_ADDRESS = "http://api-pre.example/";
    public static final String PRE_BASE_ADDRESS_YUN = "http://wap-pre.example/";

    //V模式
    public static final String V_BASE_ADDRESS = "http://api-v.example/";
    public static final String V_BASE_ADDRESS_YUN = "http://wap-v.example/";

    //正式
    public static final String RELEASE_BASE_ADDRESS = "http://api.example/";
    public static final String RELEASE_BASE_ADDRESS_YUN = "http://wap.example/";

    /**
     * The flags are read once, during class initialisation, so switching mode at runtime changes
     * no address here; they are declared above the selections that read them.
     */
    private static final boolean IS_DEBUG = AppInfo.isDevelopMode();
    private static final boolean IS_PRE = AppInfo.isPreMode();
    private static final boolean IS_V = AppInfo.isVMode();
    private static final boolean IS_RC = AppInfo.isRcMode();
    /**
     * The first true flag wins, in the order debug, pre, V, RC, and with none set the release host
     * is used; for example, if both isDevelopMode() and isPreMode() return true, the debug host is
     * chosen.
     */
    public static final String BASE_ADDRESS = IS_DEBUG ? DEBUG_BASE_ADDRESS : IS_PRE ? PRE_BASE_ADDRESS
            : IS_V ? V_BASE_ADDRESS : IS_RC ? RC_BASE_ADDRESS : RELEASE_BASE_ADDRESS;

    public static final String RELASE_BASE_POST_DELAY_TIME_ADDRESS = "http://stat.example/";
    public static final String DEBUG_BASE_POST_DELAY_TIME_ADDRESS = "http://stat-test.example:1024/";
    /**
     * Only debug and release are told apart here, so pre, V and RC modes all post delay logs to
     * the release statistics host.
     */
    public static final String BASE_POST_DELAY_TIME_ADDRESS = IS_DEBUG ? DEBUG_BASE_POST_DELAY_TIME_ADDRESS
            : RELASE_BASE_POST_DELAY_TIME_ADDRESS;

    /**
     * Checks the flags in the same order as BASE_ADDRESS, so the web host comes from the same mode
     * as the API host.
     */
    public static final String BASE_ADDRESS_YUN = IS_DEBUG ? DEBUG_BASE_ADDRESS_YUN : IS_PRE ? PRE_BASE_ADDRESS_YUN
            : IS_V ? V_BASE_ADDRESS_YUN : IS_RC ? RC_BASE_ADDRESS_YUN : RELEASE_BASE_ADDRESS_YUN;

    /**
     * Holds the same string as DEBUG_BASE_ADDRESS_YUN, so in debug mode GW requests reach the
     * debug web host.
     */
    public static final String DEBUG_BASE_GW_ADDRESS = "http://wap-test.example/";
    public static final String PRE_BASE_GW_ADDREES = "http://gw-pre.example/";
    public static final String RELEASE_BASE_GW_ADDRESS = "http://gw.example/";
    /**
     * Only debug and pre are checked, so V and RC modes fall through to the release GW host.
     */
    public static final String BASE_GW_ADDRESS = IS_DEBUG ? DEBUG_BASE_GW_ADDRESS : (IS_PRE ? PRE_BASE_GW_ADDREES : RELEASE_BASE_GW_ADDRESS);

    // 网关
    public static final String GATEWAY_URL_TEST = "https://gateway-test.example/";
    public static final String GATEWAY_URL_PRE  = "http://gateway-pre.example/";
    public static final String GATEWAY_URL_RELEASE = "https://gateway.example/";
    public static final String GATEWAY_URL_RC = "https://gateway.example/";
    /**
     * As with the GW host, only debug and pre are checked, so V and RC modes both resolve to
     * GATEWAY_URL_RELEASE.
     */
    public static final String BASE_GATEWAY_ADDRESS = IS_DEBUG ? GATEWAY_URL_TEST : (IS_PRE ? GATEWAY_URL_PRE : GATEWAY_URL_RELEASE);


    //购买键鼠组合
    public static final String BUY_KEYBOARD_ADDRESS = BASE_ADDRESS_YUN + "alipay.php?mod=shop&product_type=entity";
    //获取session app
    public static final String SESSION_APP_ADDRESS = BASE_ADDRESS + "api/index.php/service/connect_service";
    //退出session app
    public static final String QUIT_SESSION_APP_ADDRESS = BASE_ADDRESS + "api/index.php/serverMange/exit_server";
    //获取session信息
    public static final String GET_SESSION_INFO_ADDRESS = BASE_ADDRESS + "api/index.php/server/get_session_key";
    //重启电脑
    public static final String RESTART_SESSION_ADDRESS = BASE_ADDRESS + "api/index.php/serverMange/restart";
    //重置系统
    public static final String SYSTEM_RESET_SESSION_ADDRESS = BASE_ADDRESS + "api/index.php/serverMange/resetSystem";
    //获取session 使用信息
    public static final String GET_SESSION_USER_INFO_ADDRESS = BASE_ADDRESS + "api/index.php/serverMange/use_info";
    //选择按量消费
    public static final String CONSUMPTION_BY_VOLUME_ADDRESS = BASE_ADDRESS + "api/index.php/serverMange/to_anliang";
    //退出session app 提示语
    public static final String QUIT_SESSION_TIP_ADDRESS = BASE_ADDRESS + "api/index.php/serverMange/exit_server_txt";
    //获取下线时间
    public static final String GET_TIME_OFF_ADDRESS = BASE_ADDRESS + "api/index.php/user/list_user_off_time";
    //设置下线时间
    public static final String SET_TIME_0FF_ADDRESS = BASE_ADDRESS + "api/index.php/user/set_user_off_time";
    //发送延迟统计信息
    public static final String POST_DELAY_TIME_ADDRESS = BASE_POST_DELAY_TIME_ADDRESS + "delaylog";
    //会员卡折扣时间
    public static final String SWITCH_STATUS_ADDRESS = BASE_ADDRESS + "api/index.php/service/switchStatus";
    //跑马灯
    public static final String GET_ALL_LIST = BASE_ADDRESS_YUN + "api/apk/get_allList.php";
    //合作方消费确认
    public static final String PARTNER_CONSUME_CONFIRM = BASE_GW_ADDRESS + "api/partners/PartnerConsumeConfirmApi.php";
    // 充值链接
    public static final String RECHARGE_URL = BASE_ADDRESS_YUN + "alipay.php?mod=addmoney";
}
