package com.privilin.hmcp.business;

import android.os.Handler;
import android.os.Looper;

import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.beans.VideoDelayInfo;
import com.privilin.hmcp.rtmp.widgets.beans.RtmpVideoDelayInfo;
import com.privilin.hmcp.utils.CountlyUtil;

/** Samples the view's delay every interval seconds, keeps the latest and records it. */
public class VideoViewDelayReportManager {
    private final IHmcpVideoView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RtmpVideoDelayInfo latest;
    private long intervalMs;

    /**
     * Re-posts itself on every run, so sampling goes on until stopCollectionReport. Samples that
     * are not RtmpVideoDelayInfo are skipped but the timer keeps going.
     */
    private final Runnable collect = new Runnable() {
        @Override
        public void run() {
            VideoDelayInfo info = view.getClockDiffVideoLatencyInfo();
            if (info instanceof RtmpVideoDelayInfo) {
                latest = (RtmpVideoDelayInfo) info;
                CountlyUtil.recordEvent("12070", latest.getNetDelay() + "," + latest.getVideoLatency());
            }
            handler.postDelayed(this, intervalMs);
        }
    };

    public VideoViewDelayReportManager(IHmcpVideoView view) {
        this.view = view;
    }

    public void startCollectionReport(int intervalSeconds) {
        // Stopping first keeps a repeated start from running two timers.
        stopCollectionReport();
        // At least 1 s: 0 or -5 gives 1000 ms, 3 gives 3000 ms. The first sample comes one
        // interval after the start.
        intervalMs = Math.max(1, intervalSeconds) * 1000L;
        handler.postDelayed(collect, intervalMs);
    }

    public void stopCollectionReport() {
        handler.removeCallbacks(collect);
    }

    /**
     * null until the first RTMP sample; the last sample is kept after a stop.
     */
    public RtmpVideoDelayInfo getReportDelayInfo() {
        return latest;
    }
}
