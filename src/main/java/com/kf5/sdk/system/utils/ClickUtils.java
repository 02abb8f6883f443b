package com.kf5.sdk.system.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Filters repeated taps: a second tap on the same view within 500 ms is to be ignored.
 */
public final class ClickUtils {
    private static final long INTERVAL = 500;
    private static int lastViewId = View.NO_ID;
    private static long lastClickTime = Long.MIN_VALUE / 2;

    private ClickUtils() {
    }

    public static synchronized boolean isFastClick(View view) {
        long now = SystemClock.elapsedRealtime();
        int id = view == null ? View.NO_ID : view.getId();
        boolean fast = id == lastViewId && now - lastClickTime < INTERVAL;
        lastViewId = id;
        lastClickTime = now;
        return fast;
    }

    public static boolean shouldIgnoreClick(View view) {
        return isFastClick(view);
    }
}
