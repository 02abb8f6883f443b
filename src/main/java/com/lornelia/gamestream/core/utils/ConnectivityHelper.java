package com.lornelia.gamestream.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.lornelia.base.components.AppInfo;

/**
 * The current network as the APIs report it: 0 none, 1 Wi-Fi, 2 2G, 3 3G, 4 4G, 5 5G, 6 wired,
 * 9 another mobile network.
 */
public class ConnectivityHelper {
    public static final int NONE = 0;
    public static final int WIFI = 1;
    public static final int MOBILE_2G = 2;
    public static final int MOBILE_3G = 3;
    public static final int MOBILE_4G = 4;
    public static final int MOBILE_5G = 5;
    public static final int ETHERNET = 6;
    public static final int MOBILE_OTHER = 9;

    public static int getNetworkType() {
        Context context = AppInfo.getContext();
        if (context == null) {
            // Without an application context, the network is reported as none.
            return NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that is active but not connected, for example one still connecting, counts as
        // none.
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return ETHERNET;
            case ConnectivityManager.TYPE_MOBILE:
                return mobileGeneration(info.getSubtype());
            // Any other transport, such as Bluetooth or VPN, is reported as 9, the same code as an
            // unknown mobile subtype.
            default:
                return MOBILE_OTHER;
        }
    }

    /**
     * Maps a TelephonyManager subtype to a generation code. The CDMA family is split by
     * generation: 1xRTT counts as 2G, while EVDO and eHRPD count as 3G.
     */
    static int mobileGeneration(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return MOBILE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return MOBILE_5G;
            // NETWORK_TYPE_UNKNOWN and every subtype not listed, for example TD_SCDMA or IWLAN,
            // fall back to 9.
            default:
                return MOBILE_OTHER;
        }
    }
}
