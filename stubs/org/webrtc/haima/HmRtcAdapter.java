// Stand-in for the WebRTC engine wrapper (a media engine that can't run here). It keeps the
// connection parameters, and createConnect reports the steps of a connection the way the engine
// would (signal connected, offer, answer, connected, stream size, first frame) on the main looper.
// A missing signal URL, coTurn URL or room id makes the connect fail.
package org.webrtc.haima;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import io.socket.client.IO;

import org.zallenor.VideoSink;

public class HmRtcAdapter {

    public interface HmCountlyEventRecorderCallback {
        void recordCountlyEvent(String eventKey, String eventData);
    }

    /** Codec facts of the stream. */
    public static class FrameDelayInfo {
        public String getCodecName() {
            return "H264";
        }

        public String getCodecImplementationName() {
            return "stand-in";
        }
    }

    private static HmCountlyEventRecorderCallback sRecorder;
    private static final long STEP_MS = 50;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameDelayInfo frameDelayInfo = new FrameDelayInfo();
    private HmPlayerCallback playerCallback;
    private HmStreamerCallback streamerCallback;
    private String coTurnUrl;
    private String signalUrl;
    private String roomId;
    private boolean speakerMute;
    private volatile boolean playing;

    public static boolean isCountlyEventRecorderCallbackSet() {
        return sRecorder != null;
    }

    public static void setCountlyEventRecorderCallback(HmCountlyEventRecorderCallback callback) {
        sRecorder = callback;
    }

    public void initAdapter(Activity activity, VideoSink sink, String coTurnUrl, String signalUrl,
                            String roomId, String instanceIp, IO.Options options) {
        this.coTurnUrl = coTurnUrl;
        this.signalUrl = signalUrl;
        this.roomId = roomId;
    }

    public void setHmPlayerCallback(HmPlayerCallback callback) {
        playerCallback = callback;
    }

    public void setHmStreamerCallback(HmStreamerCallback callback) {
        streamerCallback = callback;
    }

    public void setSpeakerMute(boolean mute) {
        speakerMute = mute;
    }

    public boolean isSpeakerMute() {
        return speakerMute;
    }

    public void createConnect() {
        if (signalUrl == null || coTurnUrl == null || roomId == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (streamerCallback != null) {
                        streamerCallback.onConnectFailed("bad parameters");
                    }
                }
            });
            return;
        }
        if (sRecorder != null) {
            sRecorder.recordCountlyEvent("13250", "room=" + roomId);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HmStreamerCallback s = streamerCallback;
                if (s == null) {
                    return;
                }
                s.onSignalConnected();
                s.onSignalReceiveMessage("offer", "{}");
                s.onCreateAnswer();
                playing = true;
                s.onConnected();
                HmPlayerCallback p = playerCallback;
                if (p != null) {
                    p.onFrameResolution(1280, 720);
                    p.onFirstFrameArrival();
                }
            }
        }, STEP_MS);
    }

    public void disconnect() {
        playing = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isPlaying() {
        return playing;
    }

    public FrameDelayInfo getFrameDelayInfo() {
        return frameDelayInfo;
    }
}
