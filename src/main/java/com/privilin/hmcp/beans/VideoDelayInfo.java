package com.privilin.hmcp.beans;

/** Delay statistics of the video stream reported to the app. */
public class VideoDelayInfo {
    /**
     * Protected so subclasses can fill them; all are 0 until set.
     */
    protected long videoFps;
    protected long bitRate;
    protected int videoLatency;

    public long getVideoFps() {
        return videoFps;
    }

    public void setVideoFps(long videoFps) {
        this.videoFps = videoFps;
    }

    public long getBitRate() {
        return bitRate;
    }

    public void setBitRate(long bitRate) {
        this.bitRate = bitRate;
    }

    public int getVideoLatency() {
        return videoLatency;
    }

    public void setVideoLatency(int videoLatency) {
        this.videoLatency = videoLatency;
    }
}
