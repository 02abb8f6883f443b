/*
 * Shared helpers for the log upload classes. One checks Wi-Fi to fill the network status field,
 * and one builds failure records tagged with the subclass name.
 */
package com.lornelia.cloudpcsdk.cloudpc.Model.log;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lornelia.base.io.DLFailLog;

public class BaseLog {

    /**
     * Static, so it holds the simple class name of whichever subclass was built last, for example
     * FirstInstall.
     */
    private static String TAG = "";

    public BaseLog() {
        TAG = this.getClass().getSimpleName();
    }

    /**
     * 检查WiFi网络是否可用
     */
    protected boolean isWifiConnected(Context ctx) {
        if (ctx == null)
            return false;
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A null context or no Wi-Fi network info gives false.
        return network != null && network.isAvailable();
    }

    protected DLFailLog makeHttpFailLog(String content, String methodName, Throwable throwable) {
        DLFailLog failLog = new DLFailLog(1);
        failLog.setFunctionName(methodName);
        failLog.setUrl(content);
        failLog.setThrowable(throwable);
        failLog.setTag(TAG);
        failLog.setClassName(TAG);
        return failLog;
    }
}
