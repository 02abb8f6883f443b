/*
 * Returns device identifiers (the Wi-Fi MAC, the telephony device id, and an id from
 * IdentityManager), each kept in preferences under its own key after the first lookup. Each method
 * first reads its key and treats an empty stored string as not cached. Only then does it ask the
 * system, so later calls return the stored value even if the device value changes.
 */
package com.lornelia.cloudpcsdk.cloudpc.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lornelia.gamestream.core.computers.IdentityManager;

/**
 * 有关获取设备信息的
 *
 */
@SuppressLint({"DefaultLocale"})
public class DeviceInfoHelper {
    public static String getMacAddress2(Context context) {
        String cacheMac = (String) PreferenceUtil.get(context, "key_mac", "");
        if (!TextUtils.isEmpty(cacheMac)) {
            return cacheMac;
        }
        String mMacAddress = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        // An empty MAC is replaced by the literal "null" before storing; being non-empty, it
        // counts as cached, so later calls return it without asking Wi-Fi again.
        if (TextUtils.isEmpty(mMacAddress)) {
            mMacAddress = "null";
        }
        PreferenceUtil.put(context, "key_mac", mMacAddress);
        return mMacAddress;
    }

    public static String getImei(Context context) {
        String sImei = "null";
        String imei2 = (String) PreferenceUtil.get(context, "key_imei", "");
        if (TextUtils.isEmpty(imei2)) {
            String sAndroidDeviceId = "null";
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Concatenating with "" turns a null device id into the string "null". Any
                // exception from the telephony call leaves the default "null", which is then
                // stored like a real id.
                sAndroidDeviceId = "" + telephonyManager.getDeviceId();
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(sAndroidDeviceId)) {
                sImei = sAndroidDeviceId;
            }
            imei2 = sImei;
            PreferenceUtil.put(context, "key_imei", imei2);
        }
        return imei2;
    }

    public static String getIdentityId(Context context) {
        String IdentityId = (String) PreferenceUtil.get(context, "key_IdentityId", "");
        if (!TextUtils.isEmpty(IdentityId)) {
            return IdentityId;
        }
        // The result is stored as returned; if it is empty or null, the next call does not see it
        // as cached and asks IdentityManager again.
        IdentityId = IdentityManager.getDeviceId(context);
        PreferenceUtil.put(context, "key_IdentityId", IdentityId);
        return IdentityId;
    }
}
