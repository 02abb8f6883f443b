/*
 * Reads the device's connection state and SIM operator through Android system services and reports
 * them as int codes, booleans or a small JSON string. Each public static method first passes its
 * arguments to PatchProxy.proxy with the shared changeQuickRedirect field and its own index. When
 * the returned result is marked isSupported, that result is returned and the method body is
 * skipped. getNetworkJson combines a Wi-Fi check, the OS release string and getOperatorName into
 * one object. Apart from changeQuickRedirect nothing is stored between calls, so the methods need
 * no particular call order.
 */
package com.alrodex.cloudgaming.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.kf5.sdk.system.utils.PermissionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public NetworkUtils() {
    }

    /**
     * Maps the active network to a code: -1 when there is no active network or its type is not
     * handled, 1 for ConnectivityManager type 1 (Wi-Fi), 2 or 3 for type 0 (mobile) and 4 for type
     * 9 (Ethernet). The context must be non-null, since getSystemService is called on it directly.
     */
    public static int getNetworkType(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2454, new Class[]{Context.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            ConnectivityManager connManager = (ConnectivityManager)context.getSystemService("connectivity");
            NetworkInfo info = connManager.getActiveNetworkInfo();
            if (info == null) {
                return -1;
            } else {
                int netType = info.getType();
                int netSubtype = 1;
                // A mobile connection whose extra info equals "cmnet" in any letter case yields 3;
                // any other mobile connection, including one with null extra info, yields 2.
                if (netType == 0) {
                    String extraInfo = info.getExtraInfo();
                    if (extraInfo != null && extraInfo.toLowerCase().equals("cmnet")) {
                        netSubtype = 3;
                    } else {
                        netSubtype = 2;
                    }
                } else if (netType == 1) {
                    netSubtype = 1;
                } else if (netType == 9) {
                    netSubtype = 4;
                } else {
                    netSubtype = -1;
                }

                return netSubtype;
            }
        }
    }

    /**
     * Looks up the type-1 (Wi-Fi) network directly rather than the active one, and returns false
     * for a null context or when no such network info exists.
     */
    public static boolean isWifiAvailable(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2455, new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            boolean isConnected = false;
            if (context != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(1);
                if (wifiInfo != null) {
                    // isAvailable reports that a connection is possible, not that one is
                    // established, so this can be true while the device is using another network
                    // or none.
                    isConnected = wifiInfo.isAvailable();
                }
            }

            return isConnected;
        }
    }

    /**
     * Same checks as isWifiAvailable, but for type 0, the mobile network.
     */
    public static boolean isMobileAvailable(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2456, new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            boolean isConnected = false;
            if (context != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
                NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(0);
                if (mobileInfo != null) {
                    isConnected = mobileInfo.isAvailable();
                }
            }

            return isConnected;
        }
    }

    /**
     * Reports availability of whichever network is currently active; the result is false when none
     * is active or the context is null.
     */
    public static boolean isActiveNetworkAvailable(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2457, new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            boolean isConnected = false;
            if (context != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
                NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
                if (activeInfo != null) {
                    isConnected = activeInfo.isAvailable();
                }
            }

            return isConnected;
        }
    }

    /**
     * Maps the first five digits of the subscriber ID to one of three fixed operator names; an
     * unmatched prefix or a null ID leaves the initial "".
     */
    public static String getOperatorName(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2458, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            String operatorName = "";

            try {
                TelephonyManager tm = (TelephonyManager)context.getSystemService("phone");
                // An early "" is returned when the permission is held, before getSubscriberId is
                // called.
                if (PermissionUtils.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                    return "";
                } else {
                    String subscriberId = tm.getSubscriberId();
                    if (subscriberId != null) {
                        // Prefixes 46000, 46002 and 46007 share one name, 46001 and 46006 share
                        // another, and 46003 gets the third, so an ID starting with 46005 returns
                        // "".
                        if (!subscriberId.startsWith("46000") && !subscriberId.startsWith("46002") && !subscriberId.startsWith("46007")) {
                            if (subscriberId.startsWith("46001") || subscriberId.startsWith("46006")) {
                                operatorName = "中国联通";
                            } else if (subscriberId.startsWith("46003")) {
                                operatorName = "中国电信";
                            }
                        } else {
                            operatorName = "中国移动";
                        }
                    }

                    return operatorName;
                }
            } catch (Exception e) {
                return "";
            }
        }
    }

    /**
     * Builds a JSON string with the keys netstate, systemversion and operator; netstate is "WIFI"
     * when the Wi-Fi check passes and a fixed mobile-network label otherwise.
     */
    public static String getNetworkJson(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2459, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            String result = "";

            try {
                JSONObject devInfo = new JSONObject();
                devInfo.put("netstate", com.chosen.imageviewer.tool.common.NetworkUtil.isWiFi(context) ? "WIFI" : "移动网络");
                devInfo.put("systemversion", Build.VERSION.RELEASE);
                devInfo.put("operator", getOperatorName(context));
                result = devInfo.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return result;
        }
    }
}
