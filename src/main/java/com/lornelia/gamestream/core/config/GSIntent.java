/*
 * Gathers the string constants used as Intent actions, extra keys, message type values and
 * receiver class names. A sender and a receiver agree only when they use the same string, so
 * changing a value breaks any side still using the old one. Most values carry the
 * com.lornelia.gamestream prefix, which keeps them apart from keys used by other apps.
 */
package com.lornelia.gamestream.core.config;

/**
 *@描述: 常量集中
 */
public class GSIntent {
    public static final String KEY_CLOSE_THE_GAME_ACTION = "com.lornelia.gamestream.KEY_CLOSE_THE_GAME";
    public static final String KEY_PRODUCT_CODE = "com.lornelia.gamestream.KEY_PRODUCT_CODE";
    public static final String KEY_ACTION_POST_NETWORK_INFO = "com.lornelia.gamestream.KEY_ACTION_POST_NETWORK_INFO";
    public static final String KEY_GSTREAM_KEY = "com.lornelia.gamestream.KEY_GSTREAM_KEY";
    /**
     * Unlike most values here, this action string has no package prefix, so a receiver has to
     * register for exactly this text.
     */
    public static final String KEY_RECHARGE_BROADCAST_ACTION = "AppReceiver_Action_ReCharge";
    public static final String KEY_GAMESTREAM_BROADCAST_ACTION = "com.lornelia.gamestream.KEY_GAMESTREAM_BROADCAST_ACTION";
    public static final String KEY_GAMESTREAM_IM_BROADCAST_ACTION = "com.lornelia.gamestream.KEY_GAMESTREAM_IM_BROADCAST_ACTION";
    public static final String KEY_GAMESTREAM_ACT_MSG = "com.lornelia.gamestream.KEY_GAMESTREAM_ACT_MSG";
    public static final String KEY_GAMESTREAM_IM_BROADCAST_VALUE = "com.lornelia.gamestream.KEY_GAMESTREAM_IM_BROADCAST_VALUE";
    public static final String KEY_ACTION_OPEN_URL = "com.lornelia.gamestream.KEY_ACTION_OPEN_URL";
    public static final String KEY_ACTION_OPEN_URL_ADDRESS = "com.lornelia.gamestream.KEY_ACTION_OPEN_URL_ADDRESS";
    public static final String KEY_CONTACT_CUSTOMER_SERVICE = "com.lornelia.gamestream.KEY_CONTACT_CUSTOMER_SERVICE";


    public static final String KEY_NV_EXCEPTION_CODE = "com.lornelia.gamestream.KEY_NV_EXCEPTION_CODE";// 异常类型Code
    public static final String KEY_NV_EXCEPTION_CONNECTED = "com.lornelia.gamestream.KEY_NV_EXCEPTION_CONNECTED";
    public static final String KEY_GAMESTREAM_QUIT_SESSION = "com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION";
    public static final String KEY_GAMESTREAM_QUIT_SESSION_AD_IMG_URL = "com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_AD_IMG_URL";
    public static final String KEY_GAMESTREAM_QUIT_SESSION_AD_CLICK_URL = "com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_AD_CLICK_URL";
    public static final String KEY_GAMESTREAM_QUIT_SESSION_ORDER_ID = "com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_ORDER_ID";
    public static final String KEY_GAMESTREAM_QUIT_SESSION_USE_DATA = "com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_USE_DATA";
    public static final String KEY_GAMESTREAM_QUIT_SESSSION_DELEY = "com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSSION_DELEY";
    
    /**
     * Its value differs from KEY_GAMESTREAM_CID, so data put under one key cannot be read back
     * under the other.
     */
    public static final String KEY_SESSION_CID = "com.lornelia.gamestream.KEY_SESSION_CID";
    public static final String KEY_SESSION_CTYPE = "com.lornelia.gamestream.KEY_SESSION_CTYPE";//1.app 2:sdk
    public static final String KEY_SESSION_TOURISTS = "com.lornelia.gamestream.KEY_SESSION_TOURISTS";//是游客模式，不支持消息功能

    public static final String KEY_GAMESTREAM_MSG_TYPE = "com.lornelia.gamestream.KEY_GAMESTREAM_MSG_TYPE";
    /**
     * These message types are the strings "0", "1" and "2", not ints, so any check against them
     * has to compare text, for example "1" rather than 1.
     */
    public static final String KEY_GAMESTREAM_MSG_TYPE_EXPERIENCE = "0";//体验会话
    public static final String KEY_GAMESTREAM_MSG_TYPE_TO_REMIND_CONSUMPTION = "1";//到时会话
    public static final String KEY_GAMESTREAM_MSG_TYPE_RECHAREGE = "2";//余额充值提醒

    public static final String KEY_GAMESTREAM_CID = "com.lornelia.gamestream.KEY_GAMESTREAM_CID";

    //广播接收的类全称:用于动态注册广播
    public static final String KEY_RECEIVE_BROADCAST_CLASS_NAME = "com.lornelia.cloud.receiver.AppBroadCastReceiver";
    /**
     * Fully qualified class names must equal the receiver classes' real names wherever they are
     * resolved by name; moving or renaming a receiver breaks that lookup.
     */
    public static final String KEY_SDK_RECEIVE_BROADCAST_CLASS_NAME = "com.lornelia.cloudpcsdk.cloudpc.reveiver.AppBroadCastReceiver";

}
