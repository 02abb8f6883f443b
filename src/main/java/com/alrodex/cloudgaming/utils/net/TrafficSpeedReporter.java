/*
 * Periodically pushes the speed text from a TrafficSpeedCalculator to an Android Handler. The
 * setters configure delay, period and message code, and each returns this for chaining. start
 * copies the current settings into a ReportTask and schedules it on a new Timer, whose background
 * thread calls run, and run posts one Message per period to the handler's thread. cancel stops the
 * most recently started task.
 */
package com.alrodex.cloudgaming.utils.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Timer;
import java.util.TimerTask;

public class TrafficSpeedReporter {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int MSG_WHAT_SPEED = 101010;
    /**
     * Marks that no custom message code was set; run then falls back to MSG_WHAT_SPEED.
     */
    private static final int UNSET_WHAT = -101011010;

    private Context context;
    private TrafficSpeedCalculator speedCalculator;
    private ReportTask reportTask;
    private Handler handler;
    /**
     * Both default to one second: the first report comes after 1000 ms, then one every 1000 ms.
     */
    private long delayMs = 1 * 1000;
    private long periodMs = 1 * 1000;
    private int what = UNSET_WHAT;

    public TrafficSpeedReporter(Context context, TrafficSpeedCalculator speedCalculator, Handler handler) {
        this.context = context;
        this.speedCalculator = speedCalculator;
        this.handler = handler;
    }

    public TrafficSpeedReporter setDelay(long delayMs) {
        this.delayMs = delayMs;
        return this;
    }

    public TrafficSpeedReporter setPeriod(long periodMs) {
        this.periodMs = periodMs;
        return this;
    }

    public TrafficSpeedReporter setWhat(int what) {
        this.what = what;
        return this;
    }

    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2452, new Class[0], void.class).isSupported) {
            return;
        }
        if (this.reportTask != null) {
            this.reportTask.cancel();
        }
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2451, new Class[0], void.class).isSupported) {
            return;
        }
        // Settings are copied into the task here, so setDelay, setPeriod or setWhat called after
        // start do not affect a running task; each start also replaces reportTask, so cancel
        // reaches only the newest task.
        this.reportTask = new ReportTask(this.context, this.speedCalculator, this.handler, this.what);
        new Timer().schedule(this.reportTask, this.delayMs, this.periodMs);
    }

    private static class ReportTask extends TimerTask {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;
        private Handler handler;
        private TrafficSpeedCalculator speedCalculator;
        private int what;

        public ReportTask(Context context, TrafficSpeedCalculator speedCalculator, Handler handler, int what) {
            this.context = context;
            this.handler = handler;
            this.speedCalculator = speedCalculator;
            this.what = what;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2453, new Class[0], void.class).isSupported) {
                return;
            }
            // Nothing is sent while the calculator or handler is null, but the timer keeps firing.
            if (this.speedCalculator != null && this.handler != null) {
                Message message = this.handler.obtainMessage();
                if (this.what != TrafficSpeedReporter.UNSET_WHAT) {
                    message.what = this.what;
                } else {
                    message.what = TrafficSpeedReporter.MSG_WHAT_SPEED;
                }
                // The uid is the app's own, taken from its ApplicationInfo; the text is computed
                // on the timer thread, and only the finished string is passed to the handler.
                message.obj = this.speedCalculator.getSpeedText(this.context.getApplicationInfo().uid);
                this.handler.sendMessage(message);
            }
        }
    }
}
