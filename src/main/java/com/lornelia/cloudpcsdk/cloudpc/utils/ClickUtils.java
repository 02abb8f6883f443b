package com.lornelia.cloudpcsdk.cloudpc.utils;

import android.os.SystemClock;

/** Guards against repeated taps: true when the previous tap was too recent. */
public class ClickUtils {
    private static final long FAST_CLICK_MS = 500;
    private static final long FAST_DOUBLE_CLICK_MS = 1000;
    private static long sLastClick;
    private static long sLastDoubleClick;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // The first call is never fast; every call restarts the window, so taps 400 ms apart all
        // count as fast.
        boolean fast = sLastClick != 0 && now - sLastClick < FAST_CLICK_MS;
        sLastClick = now;
        return fast;
    }

    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // Its own timestamp and 1000 ms window, independent of isFastClick.
        boolean fast = sLastDoubleClick != 0 && now - sLastDoubleClick < FAST_DOUBLE_CLICK_MS;
        sLastDoubleClick = now;
        return fast;
    }
}
