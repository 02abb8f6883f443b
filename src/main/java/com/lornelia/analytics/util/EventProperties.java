/*
 * Builds the property sets attached to analytics events, all taken from the context held by
 * AppContext. getDeviceProperties gathers device identifiers, hardware, network, carrier and
 * screen size plus shared common properties into one JSON object. putEventProperties fills a
 * caller's map in place with user fields for every event, then adds extras chosen by event name.
 */
package com.lornelia.analytics.util;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.lornelia.analytics.app.AppContext;

/**
 * 关于事件的属性的获取，判断
 *
 */
public class EventProperties {

    /**
     * device 信息，获取设备信息
     */
    public static JSONObject getDeviceProperties() {
        Context context = AppContext.getContext();
        Map<String, Object> map = new HashMap<>();
        map.put("imei", CommonUtils2.getImei(context));
        map.put("oaid", CommonUtils2.getOaid(context));
        map.put("android_id", CommonUtils2.getAndroidId(context));
        map.put("mac", CommonUtils2.getMac(context));
        map.put("platform", "Android");
        map.put("mobileBrand", Build.BRAND);
        map.put("mobileModel", Build.MODEL);
        map.put("androidVersion", Build.VERSION.RELEASE);
        map.put("os", "Android");
        map.put("nstatus", CommonUtils2.getNetworkStatus(context));
        map.put("carrier_name", CommonUtils2.getCarrierName(context));
        map.put("screen_width", CommonUtils2.getScreenWidth(context));
        map.put("screen_height", CommonUtils2.getScreenHeight(context));
        // 添加公共事件属性
        CommonUtils2.addCommonProperties(map);
        return new JSONObject(map);
    }


    public static void putEventProperties(Map<String, Object> map, String eventName) {
        Context context = AppContext.getContext();
        // User fields are written first for every event name; a name matching no case below gets
        // only these.
        putUserProperties(map, context);
        // Switching on a String throws NullPointerException when eventName is null, after the user
        // fields are already put.
        switch (eventName) {
            case "startup":
            case "end":
                // 启动和结束事件附加安装信息和屏幕尺寸
                map.put("install_first_day", CommonUtils2.getInstallFirstDay(context));
                map.put("install_first_open", CommonUtils2.getTimeWindow(context));
                map.put("$screen_width", CommonUtils2.getScreenWidth(context));
                map.put("$screen_height", CommonUtils2.getScreenHeight(context));
                break;
            case "login":
                // Numeric API level, unlike the release string used in the device properties.
                map.put("system_version", Build.VERSION.SDK_INT);
                break;
        }
    }

    /**
     * 主要是的用户的信息和登录的状态
     */
    private static void putUserProperties(Map<String, Object> map, Context context) {
        // Writes into the caller's map, replacing any values it already held under these keys.
        map.put("vip_grade", CommonUtils2.getVipGrade(context));
        map.put("nstatus", CommonUtils2.getNetworkStatus(context));
        map.put("is_register", SdkInfo.getSdkVersion(context));
        map.put("$uid", CommonUtils2.getUid(context));
        map.put("$account", CommonUtils2.getAccount(context));
    }


}
