package com.privilin.hmcp.rtmp.widgets.beans;

import com.privilin.hmcp.beans.FrameDelayInfo;
import com.privilin.hmcp.beans.VideoDelayInfo;

/**
 * Delay of the RTMP stream: the frame's raw delay corrected by the measured clock difference
 * (server minus client) gives the net delay; decoding and rendering add up to the latency.
 */
public class RtmpVideoDelayInfo extends VideoDelayInfo {
    private final int netDelay;
    private final int clockDiffUse;

    public RtmpVideoDelayInfo(FrameDelayInfo frameDelayInfo, long clockDiffTime, int clockDiffUse) {
        this.clockDiffUse = clockDiffUse;
        if (frameDelayInfo == null) {
            // Without a frame record, both the net delay and the latency are 0.
            netDelay = 0;
            videoLatency = 0;
        } else {
            // Example: delay 120 and clock difference -30 give a net delay of 90. Adding 15.6 of
            // decoding and rendering gives 105, since the cast cuts 15.6 to 15.
            netDelay = (int) (frameDelayInfo.delay + clockDiffTime);
            videoLatency = netDelay + (int) frameDelayInfo.decodingAndRenderingTime;
        }
    }

    public int getNetDelay() {
        return netDelay;
    }

    public int getClockDiffUse() {
        return clockDiffUse;
    }
}
