package com.privilin.hmcp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/** Screen size, network kind and the minimum bit rate that allows play. */
public class ConfigUtil {
    /** Lowest stream bit rate (kbit/s, as compared with mBitRate) that still allows play. */
    public static int MIN_ALLOWED_BITRATE = 500;

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // Real metrics give the full display size including system bars. The resources
            // fallback can be smaller.
            wm.getDefaultDisplay().getRealMetrics(dm);
        } else {
            dm = context.getResources().getDisplayMetrics();
        }
        return dm;
    }

    public static boolean isAllowedPlay(int bitRate) {
        // For example, 499 gives false and 500 gives true.
        return bitRate >= MIN_ALLOWED_BITRATE;
    }

    /** Stores the current network kind for the telemetry events. */
    public static void updateNetInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active or available network gives "none". Every non-Wi-Fi network, not only cellular,
        // counts as "mobile".
        if (info == null || !info.isAvailable()) {
            CountlyUtil.mNetworkType = "none";
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            CountlyUtil.mNetworkType = "wifi";
        } else {
            CountlyUtil.mNetworkType = "mobile";
        }
    }
}
