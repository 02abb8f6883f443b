package com.obtaren.easdk.util;

import android.os.Handler;
import android.os.HandlerThread;

/** The EA SDK's one worker thread. release() ends it; the next post starts a new one. */
public final class ThreadUtils {
    private static ThreadUtils instance;
    private HandlerThread thread;
    private Handler handler;

    private ThreadUtils() {
    }

    public static synchronized ThreadUtils getInstance() {
        if (instance == null) {
            instance = new ThreadUtils();
        }
        return instance;
    }

    /**
     * The thread is made on first use and again after release(), so callers never hold it.
     */
    private synchronized Handler handler() {
        if (handler == null) {
            thread = new HandlerThread("obtaren-ea");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public void post(Runnable task) {
        handler().post(task);
    }

    public void postDelayed(Runnable task, long delayMs) {
        handler().postDelayed(task, delayMs);
    }

    /** Whether the calling thread is the worker. */
    public synchronized boolean isWorkerThread() {
        // False before the first post and after release().
        return thread != null && Thread.currentThread() == thread;
    }

    public synchronized void release() {
        if (thread != null) {
            // Pending tasks are dropped first; quitSafely then lets a running one end.
            handler.removeCallbacksAndMessages(null);
            thread.quitSafely();
            thread = null;
            handler = null;
        }
    }
}
