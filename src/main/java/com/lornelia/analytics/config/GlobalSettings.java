package com.lornelia.analytics.config;

import java.util.Map;

/**
 * SDK 全局配置常理
 */

public class GlobalSettings {

    /**
     * referrer 字段名
     */
    public static String referrerKey = "referrer";

    /**
     * 上行状态
     */
    public static boolean uploadEnabled = true;

    /**
     * 是否正在上行中
     */
    public static boolean uploading = false;

    /**
     * 上行重试次数
     */
    public static int retryCount = 0;

    /**
     * 上报状态
     */
    public static boolean reportEnabled = true;

    /**
     * 扩展参数
     */
    public static Map<String,Object> extras =null;

    /**
     * 会话状态
     */
    public static boolean sessionEnabled = true;
    /**
     * Session 间隔
     */
    public static long sessionTimeout = 30 * 1000;
    /**
     * 上次上报和更新页面的时间
     */
    public static long lastReportTime = 0;
    /**
     * 事件运行状态
     */
    public static boolean paused = false;
}
