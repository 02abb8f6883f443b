package com.privilin.hmcp.utils;

import com.privilin.hmcp.beans.FrameDelayInfo;

/** Receives the frame delays the native player reports and keeps the latest one. */
public class CcallJava {

    public interface OnFrameDelayListener {
        void onFrameDelay(int frameNo, int delay, int reserve, float decodingAndRenderingTime);
    }

    /**
     * One shared record, so every instance reads the latest frame from any source.
     */
    private static final FrameDelayInfo sLast = new FrameDelayInfo();
    private static OnFrameDelayListener sListener;

    public CcallJava() {
    }

    /**
     * This sets the static listener and replaces the one seen by all instances.
     */
    public CcallJava(OnFrameDelayListener listener) {
        sListener = listener;
    }

    public static void setOnFrameDelayListener(OnFrameDelayListener listener) {
        sListener = listener;
    }

    /** Called by the player for each frame. */
    public static void onFrameDelay(int frameNo, int delay, int reserve, float time) {
        // Fields are written under the lock so getFrameDelayInfoNow never copies a half-updated
        // record.
        synchronized (sLast) {
            sLast.frameNo = frameNo;
            sLast.delay = delay;
            sLast.reserve = reserve;
            sLast.decodingAndRenderingTime = time;
            sLast.timestamp = System.currentTimeMillis();
        }
        // The listener is read once into a local so a concurrent change cannot null it between
        // check and call. It runs outside the lock.
        OnFrameDelayListener l = sListener;
        if (l != null) {
            l.onFrameDelay(frameNo, delay, reserve, time);
        }
    }

    public FrameDelayInfo getFrameDelayInfoNow() {
        synchronized (sLast) {
            // A copy is returned, so the caller's values do not change with later frames.
            FrameDelayInfo info = new FrameDelayInfo();
            info.frameNo = sLast.frameNo;
            info.delay = sLast.delay;
            info.reserve = sLast.reserve;
            info.decodingAndRenderingTime = sLast.decodingAndRenderingTime;
            info.timestamp = sLast.timestamp;
            return info;
        }
    }
}
