/*
 * Estimates received-data speed by sampling a received-kilobyte total and dividing its growth
 * since the previous sample by the elapsed time. The instance keeps the last total and timestamp,
 * so one object must be reused across calls for consecutive readings to measure the interval
 * between them.
 */
package com.alrodex.cloudgaming.utils.net;

import android.net.TrafficStats;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TrafficSpeedCalculator {

    private static final String TAG = "a";


    public static ChangeQuickRedirect changeQuickRedirect;
    private long lastRxBytes = 0;
    private long lastTimeMillis = 0;
    public TrafficSpeedCalculator() {}
    public String getSpeedText(int uid){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(uid)}, this, changeQuickRedirect, false, 2449, new Class[]{int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        long rxBytes  = getRxKilobytes(uid);
        long currentTime = System.currentTimeMillis();
        // Kilobytes per millisecond times 1000 gives kilobytes per second, truncated: 500 KB more
        // over 2000 ms gives 500*1000/2000 = 250, which is returned as "250kb/s".
        long speed = (rxBytes - lastRxBytes) * 1000 /(currentTime - lastTimeMillis);
        lastTimeMillis = currentTime;
        lastRxBytes = rxBytes;
        return String.valueOf(speed) + "kb/s";
    }


    /**
     * 获取已接收的总流量
     * @param uid 用于判断是否支持流量统计
     * @return 返回KB，不支持时返回0
     */
    public  long getRxKilobytes(int uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(uid)}, this, changeQuickRedirect, false, 2450, new Class[]{int.class}, long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        long bytes = TrafficStats.getUidRxBytes(uid);
        if(bytes == TrafficStats.UNSUPPORTED) {
            return 0;
        }
        // Integer division drops the remainder, so 1500 bytes count as 1 KB.
        return TrafficStats.getTotalRxBytes() / 1024;

    }
}
