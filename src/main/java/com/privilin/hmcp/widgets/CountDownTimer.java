package com.privilin.hmcp.widgets;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Count-down timer like android.os.CountDownTimer, but always ticking on the main looper, so
 * the SDK's timers can be started from RTC and network threads.
 */
public abstract class CountDownTimer {
    /**
     * One handler on the main looper serves all timers, so onTick and onFinish always run there.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final long millisInFuture;
    private final long countDownInterval;
    private long stopTimeInFuture;
    private boolean cancelled;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Uses the same lock as start and cancel, so a tick posted while start runs on another
            // thread waits until stopTimeInFuture is set. onTick and onFinish run holding this
            // lock.
            synchronized (CountDownTimer.this) {
                if (cancelled) {
                    return;
                }
                long left = stopTimeInFuture - SystemClock.elapsedRealtime();
                if (left <= 0) {
                    cancelled = true;
                    onFinish();
                    return;
                }
                onTick(left);
                // Never waits past the end: with 5000 ms and 1000 ms steps, ticks come at about
                // 4000, 3000, 2000 and 1000 ms left, then onFinish.
                MAIN.postDelayed(this, Math.min(left, countDownInterval));
            }
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        // An interval of 0 or less means one wait for the whole time, then onFinish.
        this.countDownInterval = countDownInterval <= 0 ? millisInFuture : countDownInterval;
    }

    public synchronized final CountDownTimer start() {
        cancelled = false;
        // Restarting drops a pending tick, so a restarted timer never runs two chains.
        MAIN.removeCallbacks(tick);
        // A zero or negative time finishes on the next main-loop turn without any tick.
        if (millisInFuture <= 0) {
            MAIN.post(tick);
            stopTimeInFuture = SystemClock.elapsedRealtime();
            return this;
        }
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        MAIN.postDelayed(tick, Math.min(millisInFuture, countDownInterval));
        return this;
    }

    public synchronized final void cancel() {
        cancelled = true;
        MAIN.removeCallbacks(tick);
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
