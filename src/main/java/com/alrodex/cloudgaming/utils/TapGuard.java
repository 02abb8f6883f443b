/*
 * Rejects repeated user actions that arrive too soon after the last accepted one, using three
 * independent static timestamps with windows of 200 ms, 3000 ms and 3000 ms. Each method hands off
 * to PatchProxy first, and if that declines, compares the current time with its own timestamp.
 */
package com.alrodex.cloudgaming.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 防止用户频繁操作
 */
public class TapGuard {

    // 上一次快速操作时间
    private static long lastFastClickTime = 0;
    // 防止快速点击的时间间隔
    private static final long FAST_CLICK_DELAY_TIME = 200;

    /**
     * 防快速点击
     */
    public static boolean isRapidTap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1959, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        long time = System.currentTimeMillis();
        // The timestamp moves only on accepted calls; for example, after acceptance at 1000 ms,
        // 1150 ms is rejected and 1250 ms is accepted, with 1250 as the new base.
        if (time - lastFastClickTime < FAST_CLICK_DELAY_TIME) {
            return true;
        }
        lastFastClickTime = time;
        return false;
    }

    private static long lastSlowActionTime = 0;
    private static final long SLOW_ACTION_DELAY_TIME = 3000;

    /**
     * 防快速修改（频率更低）
     */
    public static boolean isLongTap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1960, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        long time = System.currentTimeMillis();
        // A 3000 ms window measured from the last accepted call; the first call always passes
        // because the stored time starts at 0.
        if (time - lastSlowActionTime < SLOW_ACTION_DELAY_TIME) {
            return true;
        }
        lastSlowActionTime = time;
        return false;
    }

    private static long lastDebounceTime = 0;
    private static final long DEBOUNCE_DELAY_TIME = 3000;

    public static boolean isRepeatTap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1961, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        long time = System.currentTimeMillis();
        // Same window length as isLongTap but with its own timestamp, so calls to one never block
        // the other.
        if (time - lastDebounceTime < DEBOUNCE_DELAY_TIME) {
            return true;
        }
        lastDebounceTime = time;
        return false;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
