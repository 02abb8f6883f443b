// Stand-in for the WebRTC wrapper's player callbacks (statistics, frames), as the SDK overrides them.
package org.webrtc.haima;

public interface HmPlayerCallback {
    void notifyStasticInfo(int type, long value, String data);

    void onBitrate(long bitrate);

    void onFps(int fps);

    void onFrameResolution(long width, long height);

    void onFrameDecode(int time);

    void onFirstFrameArrival();

    void onIDRArrived(long timestamp);

    void reportFrameDelayInfo(String info);
}
