package app.stream.client.binding.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.lornelia.games.communication.jni.GameStreamBridge;
import com.lornelia.games.preferences.StreamPreferences;
import com.lornelia.gamestream.core.utils.GSLog;

import java.nio.ByteBuffer;

import app.stream.connection.render.video.VideoRenderer;

/**
 * Decodes the stream's H.264/H.265 units with MediaCodec onto the stream view's surface. Frames
 * are queued as they arrive; a render thread releases decoded frames to the surface, dropping
 * late ones when frame drop is on.
 */
public class VideoDecoderRenderer extends VideoRenderer {
    private static final int MAX_CRASHES_BEFORE_SOFTWARE = 3;
    /** Devices whose decoders stutter at 49 fps on 50 Hz panels. */
    private static final String[] FPS49_BLACKLIST = {"SHIELD"};

    private final StreamPreferences prefs;
    private final DecoderCrashListener crashListener;
    private final int crashCount;
    private final boolean metered;
    private final int renderer;
    private String avcDecoderName;
    private String hevcDecoderName;
    private boolean frameDrop;
    private SurfaceHolder renderTarget;
    private MediaCodec decoder;
    private int videoFormat;
    private volatile boolean running;
    private Thread renderThread;
    private long totalLatencyMs;
    private int latencyFrames;
    private long lastHwLatencyMs;
    private int errors;

    public VideoDecoderRenderer(StreamPreferences prefs, DecoderCrashListener crashListener, int crashCount,
                                boolean metered, boolean requestedHdr, int renderer) {
        this.prefs = prefs;
        this.crashListener = crashListener;
        this.crashCount = crashCount;
        this.metered = metered;
        this.renderer = renderer;
    }

    /** Finds the decoders; after repeated crashes only software decoders are taken. */
    public void prepare() {
        boolean softwareOnly = renderer == StreamPrefsApplier.RENDERER_SOFTWARE
                || crashCount >= MAX_CRASHES_BEFORE_SOFTWARE;
        avcDecoderName = findDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, softwareOnly);
        hevcDecoderName = findDecoder(MediaFormat.MIMETYPE_VIDEO_HEVC, softwareOnly);
        GSLog.info("decoders avc=" + avcDecoderName + " hevc=" + hevcDecoderName);
    }

    private static String findDecoder(String mime, boolean softwareOnly) {
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (info.isEncoder()) {
                    continue;
                }
                boolean software = info.getName().startsWith("OMX.google.") || info.getName().startsWith("c2.android.");
                if (softwareOnly && !software) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (type.equalsIgnoreCase(mime)) {
                        return info.getName();
                    }
                }
            }
        } catch (RuntimeException e) {
            GSLog.warning("codec list: " + e);
        }
        return null;
    }

    public void setRenderTarget(SurfaceHolder holder) {
        this.renderTarget = holder;
    }

    public boolean isHevcSupported() {
        return hevcDecoderName != null && !metered;
    }

    public boolean is49FpsBlacklisted() {
        for (String model : FPS49_BLACKLIST) {
            if (android.os.Build.MODEL != null && android.os.Build.MODEL.contains(model)) {
                return true;
            }
        }
        return false;
    }

    public void enableFrameDrop() {
        frameDrop = true;
    }

    @Override
    public int getCapabilities() {
        int caps = GameStreamBridge.CAPABILITY_SLICES_PER_FRAME((byte) 4);
        if (avcDecoderName != null && !avcDecoderName.startsWith("OMX.google.")) {
            caps |= GameStreamBridge.CAPABILITY_REFERENCE_FRAME_INVALIDATION_AVC;
        }
        if (renderer == StreamPrefsApplier.RENDERER_SOFTWARE) {
            caps |= GameStreamBridge.CAPABILITY_DIRECT_SUBMIT;
        }
        return caps;
    }

    public int getVideoCodec() {
        return videoFormat;
    }

    /** Average time from a unit's arrival to its queueing, in ms. */
    public int getClientLatency() {
        return latencyFrames == 0 ? 0 : (int) (totalLatencyMs / latencyFrames);
    }

    /** Time the decoder took for the last frame, in ms. */
    public int getHwLatency() {
        return (int) lastHwLatencyMs;
    }

    @Override
    public int setup(int format, int width, int height, int redrawRate) {
        videoFormat = format;
        String mime = (format & GameStreamBridge.VIDEO_FORMAT_MASK_H265) != 0
                ? MediaFormat.MIMETYPE_VIDEO_HEVC : MediaFormat.MIMETYPE_VIDEO_AVC;
        String name = mime.equals(MediaFormat.MIMETYPE_VIDEO_HEVC) ? hevcDecoderName : avcDecoderName;
        Surface surface = renderTarget == null ? null : renderTarget.getSurface();
        if (name == null || surface == null) {
            // Nothing to decode onto: the units are taken and dropped.
            GSLog.warning("no decoder or surface for " + mime);
            return 0;
        }
        try {
            decoder = MediaCodec.createByCodecName(name);
            MediaFormat mf = MediaFormat.createVideoFormat(mime, width, height);
            mf.setInteger(MediaFormat.KEY_FRAME_RATE, redrawRate);
            decoder.configure(mf, surface, null, 0);
            return 0;
        } catch (Exception e) {
            GSLog.severe("decoder setup: " + e);
            decoder = null;
            return -1;
        }
    }

    @Override
    public void start() {
        if (decoder == null) {
            return;
        }
        decoder.start();
        running = true;
        renderThread = new Thread(new Runnable() {
            @Override
            public void run() {
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                while (running) {
                    try {
                        int index = decoder.dequeueOutputBuffer(info, 50000);
                        if (index >= 0) {
                            long now = SystemClock.uptimeMillis();
                            lastHwLatencyMs = Math.max(0, now - info.presentationTimeUs / 1000);
                            boolean late = frameDrop && lastHwLatencyMs > 1000 / Math.max(1, prefs.fps);
                            decoder.releaseOutputBuffer(index, !late);
                        }
                    } catch (IllegalStateException e) {
                        if (running) {
                            onError(e);
                        }
                        return;
                    }
                }
            }
        }, "VideoRender");
        renderThread.start();
    }

    @Override
    public int submitDecodeUnit(byte[] data, int length, int type, int frameNumber, long receiveTimeMs) {
        if (decoder == null || !running) {
            return GameStreamBridge.DR_OK;
        }
        try {
            int index = decoder.dequeueInputBuffer(10000);
            if (index < 0) {
                return GameStreamBridge.DR_NEED_IDR;
            }
            ByteBuffer buf = decoder.getInputBuffer(index);
            buf.clear();
            if (length > buf.remaining()) {
                GSLog.warning("decode unit of " + length + " bytes exceeds input buffer of " + buf.remaining());
                decoder.queueInputBuffer(index, 0, 0, 0, 0);
                return GameStreamBridge.DR_NEED_IDR;
            }
            buf.put(data, 0, Math.min(length, buf.remaining()));
            long now = SystemClock.uptimeMillis();
            totalLatencyMs += Math.max(0, now - receiveTimeMs);
            latencyFrames++;
            decoder.queueInputBuffer(index, 0, length, now * 1000, 0);
            return GameStreamBridge.DR_OK;
        } catch (IllegalStateException e) {
            onError(e);
            return GameStreamBridge.DR_NEED_IDR;
        }
    }

    private void onError(Exception e) {
        GSLog.severe("decoder: " + e);
        if (++errors >= 10 && crashListener != null) {
            running = false;
            crashListener.notifyCrash(e);
        }
    }

    @Override
    public void stop() {
        running = false;
        if (renderThread != null) {
            renderThread.interrupt();
            try {
                renderThread.join(500);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
            renderThread = null;
        }
        if (decoder != null) {
            try {
                decoder.stop();
            } catch (IllegalStateException ignored) {
            }
        }
    }

    @Override
    public void cleanup() {
        if (decoder != null) {
            decoder.release();
            decoder = null;
        }
    }
}
