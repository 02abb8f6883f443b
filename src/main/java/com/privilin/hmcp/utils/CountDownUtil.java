package com.privilin.hmcp.utils;

import android.content.Context;
import android.os.CountDownTimer;

import java.util.HashMap;
import java.util.Map;

/** Named count-down timers (for example "cidCacheTimer") that can be cancelled by name. */
public class CountDownUtil {
    private static final Map<String, CountDownTimer> TIMERS = new HashMap<>();

    public static synchronized void start(String name, long millis, final Runnable onFinish) {
        // Starting a name again cancels its earlier timer, so at most one runs per name.
        cancel(name, null);
        // Interval equals total, so only onFinish matters. Both callbacks run on the looper of the
        // thread that calls start.
        CountDownTimer timer = new CountDownTimer(millis, millis) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                if (onFinish != null) {
                    onFinish.run();
                }
            }
        };
        // A finished timer stays in the map until it is cancelled or replaced by name.
        TIMERS.put(name, timer);
        timer.start();
    }

    public static synchronized void cancel(String name, Context context) {
        CountDownTimer timer = TIMERS.remove(name);
        if (timer != null) {
            timer.cancel();
        }
    }

    public static synchronized void cancelAll() {
        for (CountDownTimer timer : TIMERS.values()) {
            timer.cancel();
        }
        TIMERS.clear();
    }
}
