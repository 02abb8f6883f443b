package com.lornelia.analytics.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Device and user facts put into every event. User facts (uid, account, VIP grade, OAID) are the
 * ones the app stored through the agent (alias, profile).
 */
public final class CommonUtils2 {
    private CommonUtils2() {
    }

    /**
     * Any failure, such as a missing phone-state permission, gives an empty string rather than an
     * exception.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Empty until the app has stored an OAID under "oaid".
     */
    public static String getOaid(Context context) {
        return Preferences.getString(context, "oaid", "");
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getMac(Context context) {
        return "";
    }

    /**
     * Returns one of four fixed labels: one for no active or unconnected network, "WIFI", one for
     * any other connected type, and the one in the catch for a failure.
     */
    public static String getNetworkStatus(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "无网络";
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "移动网络";
        } catch (Throwable e) {
            return "未知";
        }
    }

    public static String getCarrierName(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Empty when there is no telephony service or no operator name.
            return tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Pixels in the current orientation, so width and height swap on rotation.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The super properties registered by the app. */
    public static void addCommonProperties(Map<String, Object> map) {
        // Super properties overwrite same-named keys already in map; map must be non-null and
        // writable.
        map.putAll(SuperProperties.get());
    }

    /** Whether today is the day of the first launch. */
    public static boolean getInstallFirstDay(Context context) {
        // The day is in the device's default time zone; Locale.US keeps the digits ASCII, so
        // stored and fresh strings compare equal on the same day.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        String first = Preferences.getString(context, "first_day", "");
        // The first call ever stores today, so the install day is the day this was first asked,
        // and that call returns true.
        if (first == null || first.isEmpty()) {
            Preferences.putString(context, "first_day", today);
            return true;
        }
        return first.equals(today);
    }

    /** Whether this is the first launch since install (true once). */
    public static boolean getTimeWindow(Context context) {
        // A missing key reads as 1, so only the very first call returns true; every later call
        // sees the stored 0 until the app's data is cleared.
        boolean first = Preferences.getInt(context, "first_open", 1) == 1;
        if (first) {
            Preferences.putInt(context, "first_open", 0);
        }
        return first;
    }

    public static String getVipGrade(Context context) {
        return Preferences.getString(context, "vip_grade", "");
    }

    public static String getUid(Context context) {
        return Preferences.getString(context, "xwho", "");
    }

    public static String getAccount(Context context) {
        return Preferences.getString(context, "account", "");
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Throwable e) {
            // 0 when the package cannot be read.
            return 0;
        }
    }
}
