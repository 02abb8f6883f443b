/*
 * Sets up one game-streaming session for an Activity. It reads stored preferences, creates and
 * prepares the video decoder with a crash callback, and picks a display mode. It then tunes the
 * target frame rate to the chosen refresh rate and builds the StreamSettings the connection uses.
 * The decoder, the preferences and the crash counter are shared state for later calls: getConfig
 * and getVideoDecoder hand them out, and setConn supplies the connection that setAudioTask and
 * release need. release clears the crash streak and logs a latency summary when the session ends.
 */
package com.lornelia.gamestream.core.connection;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.games.preferences.GlobalPreferences;
import com.lornelia.games.preferences.StreamPreferences;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config2.StreamConfig;
import com.lornelia.gamestream.core.ui.gamestream.AudioCapture;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamView;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lornelia.gamestream.core.widget.streamview.StreamView;

import app.stream.client.binding.AudioRendererFactory;
import app.stream.connection.render.audio.AudioRenderer;
import app.stream.client.binding.video.DecoderCrashListener;
import app.stream.client.binding.video.StreamPrefsApplier;
import app.stream.client.binding.video.VideoDecoderRenderer;
import app.stream.connection.EncodedDataListener;
import app.stream.connection.StreamSettings;
import app.stream.connection.info.StreamAppInfo;

public class StreamSession {

    private Activity activity;
    /**
     * Created by setAudioTask on the first start, reused after that, and its encoder is released
     * in release.
     */
    private AudioCapture recorder;
    private StreamSettings config;
    private VideoDecoderRenderer videoDecoder;
    /**
     * Set through setConn; until then setAudioTask does nothing and release skips the latency
     * report.
     */
    private EncodedDataListener connection;
    private SharedPreferences crashPrefs;
    /**
     * Set by the decoder crash callback, so release keeps the crash count instead of resetting it.
     */
    private boolean crashed;
    private GameStreamView streamScreen;
    private StreamPreferences prefs;

    public StreamSession(Activity activity, GameStreamView streamScreen, StreamView streamView, SurfaceHolder.Callback callback) {
        this.activity = activity;
        this.streamScreen = streamScreen;
        // initialize must run first: adjustFrameRate and buildConfig both read prefs and
        // videoDecoder, and initialize creates them.
        initialize();
        streamView.getHolder().addCallback(callback);
        // Runs before buildConfig, so an fps lowered here reaches the built config.
        adjustFrameRate();
        buildConfig();
    }

    /**
     * When the target fps is at or above the display rate, this either lowers prefs.fps to one
     * below that rate or switches the decoder to frame drop.
     */
    private void adjustFrameRate() {

        GSLog.info("----fps----> " + prefs.fps);
        GSLog.info(" -----decoderRenderer.isHevcSupported()----> " + videoDecoder.isHevcSupported());
        GSLog.info("-----prefConfig.bitrate---->" + prefs.bitrate);


        // selectDisplayMode already ran in initialize; calling it again re-applies the window mode
        // and returns the rate used in the comparison below.
        float displayRefreshRate = selectDisplayMode();
        GSLog.info("Display refresh rate: " + displayRefreshRate);

        int roundedRefreshRate = Math.round(displayRefreshRate);

        // The whole block is skipped when frame drop is disabled and fps is not unlocked. Example:
        // fps 60 on a 60 Hz display without unlock gives a rounded rate of 60, which is neither
        // below 49 nor equal to 50, so fps becomes 59. On a 50 Hz display where is49FpsBlacklisted
        // is true, frame drop is turned on and fps stays 60.
        if (!prefs.disableFrameDrop || prefs.unlockFps) {
            if (prefs.fps >= roundedRefreshRate) {
                if (prefs.unlockFps) {
                    videoDecoder.enableFrameDrop();
                    GSLog.info("Using drop mode for FPS > Hz");
                } else if (roundedRefreshRate < 49) {
                    // Rates under 49 Hz are not trusted, so the fps is kept and the decoder drops
                    // frames instead.
                    videoDecoder.enableFrameDrop();
                    GSLog.info("Bogus refresh rate: " + roundedRefreshRate);
                } else if (roundedRefreshRate == 50 && videoDecoder.is49FpsBlacklisted()) {
                    videoDecoder.enableFrameDrop();
                } else {
                    // Target one frame below the display refresh rate
                    prefs.fps = roundedRefreshRate - 1;
                    GSLog.info("Adjusting FPS target for screen to " + prefs.fps);
                }
            }
        }


        // Shows the stream size as width*height, for example 1920*1080.
        streamScreen.refreshResolution(prefs.width + "" + "*" + prefs.height + "");
        // Logs the fps held in SPController's config, which is a separate value from the prefs.fps
        // adjusted above.
        GSLog.info("----fps----> " + SPController.getInstance().config.fps);
        streamScreen.getNetSpeedView().setSupportHevc(videoDecoder.isHevcSupported());
    }


    /**
     * Asks the window for a display mode or a refresh rate and returns the rate it asked for.
     * Below API 21 nothing is chosen and the display's current rate is returned.
     */
    private float selectDisplayMode() {
        Display display = activity.getWindow().getWindowManager().getDefaultDisplay();

        float maxSelectedRefreshRate = display.getRefreshRate();
        WindowManager.LayoutParams winId = activity.getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Display.Mode[] modes = display.getSupportedModes();
            Display.Mode bestMode = display.getMode();

            // Start with the current mode then try to find a better one
            for (Display.Mode candidate : modes) {
                boolean refreshRateIsBetter = candidate.getRefreshRate() >= bestMode.getRefreshRate();
                boolean resolutionIsBetter = candidate.getPhysicalWidth() >= bestMode.getPhysicalWidth() &&
                        candidate.getPhysicalHeight() >= bestMode.getPhysicalHeight() &&
                        candidate.getPhysicalWidth() < 4096;
                boolean  isCandidate = candidate.getRefreshRate() < 63.0f;
                GSLog.info("Examining display mode: " +
                        candidate.getPhysicalWidth() + "x" +
                        candidate.getPhysicalHeight() + "x" +
                        candidate.getRefreshRate());

                // A candidate replaces the best mode only when four things hold. Its rate is at or
                // above the best's yet under 63 Hz. Its width and height are at least the best's,
                // with width under 4096. Either the stream is 3840 or more wide, or the candidate
                // has the current mode's physical size. Example: with a current mode of 1080x2400
                // at 60 Hz, a 1080x2400 mode at 90 Hz fails the 63 Hz limit, so 60 Hz stays.
                if ((prefs.width >= 3840 || display.getMode().getPhysicalWidth() == candidate.getPhysicalWidth() && display.getMode().getPhysicalHeight() == candidate.getPhysicalHeight()) && refreshRateIsBetter && isCandidate && resolutionIsBetter) {
                    bestMode = candidate;
                }
            }

            GSLog.info("Selected display mode: " +
                    bestMode.getPhysicalWidth() + "x" +
                    bestMode.getPhysicalHeight() + "x" +
                    bestMode.getRefreshRate());

            winId.preferredDisplayModeId = bestMode.getModeId();
            maxSelectedRefreshRate = bestMode.getRefreshRate();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Each passing rate overwrites the one before it, so the result is the last qualifying
            // rate in list order.
            for (float candidate : display.getSupportedRefreshRates()) {
                GSLog.info("Examining refresh rate: " + candidate);

                // Rates of 63 Hz and above are only taken when more than 60 FPS is set
                if (prefs.fps > 60 || !(candidate >= 63.0f)) {
                    maxSelectedRefreshRate = candidate;
                }
            }

            GSLog.info("Selected refresh rate: " + maxSelectedRefreshRate);

            winId.preferredRefreshRate = maxSelectedRefreshRate;
        }

        // Applies the preferredDisplayModeId or preferredRefreshRate set above; below API 21 the
        // attributes are written back unchanged.
        activity.getWindow().setAttributes(winId);

        // Only logs whether the stream and the screen have the same aspect ratio
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Point screenSize = new Point(0, 0);
            display.getSize(screenSize);

            // Compares height/width ratios to within 0.001. For example, a 1920x1080 screen and a
            // 1280x720 stream both give 0.5625.
            if (Math.abs(((double) screenSize.y / (double) screenSize.x) - ((double) SPController.getInstance().config.height / (double) SPController.getInstance().config.width)) < .001) {
                GSLog.info("Stream has compatible aspect ratio with output display");
            }
        }
        return maxSelectedRefreshRate;
    }

    public AudioRenderer getAudioRenderer() {
        // Returns a new renderer from the factory on every call; nothing is cached here.
        return AudioRendererFactory.create();
    }

    public StreamSettings getConfig() {
        return config;
    }

    public int getHwLatency() {
        return videoDecoder.getHwLatency();
    }

    public VideoDecoderRenderer getVideoDecoder() {
        return videoDecoder;
    }
    public void release(){
        // A session that ended without a decoder crash clears both counters, so CrashCount keeps
        // rising only across sessions that crash one after another.
        if (!crashed && crashPrefs.getInt("CrashCount", 0) != 0) {
            crashPrefs.edit()
                    .putInt("CrashCount", 0)
                    .putInt("LastNotifyCrashCount", 0)
                    .apply();
        }
        if (recorder != null) {
            recorder.releaseEncoder();
        }
        // The summary needs the connection's average latency, so it is built only after setConn.
        if(connection != null){
            int videoCodec = videoDecoder.getVideoCodec();
            int debugLatency = videoDecoder.getClientLatency();
            int hwLatency = videoDecoder.getHwLatency();

            StringBuilder accu = new StringBuilder();

            // Client latency is listed first, with hardware latency nested under it. When client
            // latency is 0 or less, hardware latency is shown alone under a different label.
            if (debugLatency > 0) {
                accu.append(activity.getString(R.string.dl_conn_client_latency));
                accu.append(" ").append(debugLatency);
                accu.append(" ms\n");

                if (hwLatency > 0) {
                    accu.append(activity.getString(R.string.dl_conn_client_latency_hw));
                    accu.append(" ").append(hwLatency);
                    accu.append(" ms\n");
                }
            } else if (hwLatency > 0) {
                accu.append(activity.getString(R.string.dl_conn_hardware_latency));
                accu.append(" ").append(hwLatency);
                accu.append(" ms\n");
            }
            if (connection.getAverageLatency() != 0) {
                accu.append(activity.getString(R.string.dl_conn_network_latency));
                accu.append(" ").append(connection.getAverageLatency());
                accu.append(" ms\n");
            }
            // Maps the decoder's codec value to a tag; any other value adds no tag.
            if (videoCodec == 512) {
                accu.append(" [H.265 HDR]");
            } else if (videoCodec == 256) {
                accu.append(" [H.265]");
            } else if (videoCodec == 1) {
                accu.append(" [H.264]");
            }
            if (!TextUtils.isEmpty(accu.toString())) {
                // The toast appears only in develop mode; the summary is logged whenever it is
                // non-empty.
                if (AppInfo.isDevelopMode()) {
                    streamScreen.showToast(accu.toString());
                    GSLog.info("------> " + accu.toString());
                }
                GSLog.info("----disconnect---->"+accu.toString());
            }
        }
    }

    public void setAudioTask(boolean isRunning) {
        // Stopping when no recorder exists does nothing. Starting needs a connection, and the
        // recorder is created once and reused by later calls.
        if (isRunning || recorder != null) {
            if (connection == null) {
                return;
            }
            if (recorder == null) {
                recorder = new AudioCapture(activity, connection);
            }
            if (isRunning) {
                recorder.startRecord();
            } else {
                recorder.stopRecord();
            }
        }
    }
    public void setConn(EncodedDataListener conn) {
        this.connection = conn;
    }
    private void buildConfig() {
        // The fixed-IP branch is taken only when the flag is on and a non-empty fixed IP is
        // stored.
        boolean hasFixedIP = SPController.getInstance().getBooleanValue("key_use_fixed_ip", false) && !TextUtils.isEmpty(SPController.getInstance().getString("key_fixed_ip", ""));
        if (hasFixedIP) {
            // Uses the prefs size, fps and bitrate, so an fps lowered by adjustFrameRate applies
            // here. Bitrates are scaled by 1000. Software decode is forced when bit 0 of the
            // decoder capabilities is set. Packet size is 1040 when videoFormat is -1 and 1308
            // otherwise. Audio configuration is 1 when enable51Surround is set, else 0.
            config = new StreamSettings.Builder()
                    .setSize(prefs.width, prefs.height)
                    .setBitrateRange(SPController.QUAILTIY_LOW_BITRATE * 1000, SPController.QUALITY_ULTRA_CLAER_BITRATE * 1000)
                    .setFps(prefs.fps)
                    .setStreamTag(new StreamAppInfo(activity.getResources().getString(R.string.dl_app_name), 123465))
                    .setBitrate(prefs.bitrate * 1000)
                    .setSendAudio(true)
                    .setForceSoftwareDecode((videoDecoder.getCapabilities() & 1) != 0)
                    .setVsync(true)
                    .setMaxPacketSize(SPController.getInstance().config.videoFormat != -1 ? 1308 : 1040)
                    .setColorSpace(1)
                    .setLocalCursor(videoDecoder.isHevcSupported())
                    .setAudioConfiguration(SPController.getInstance().config.enable51Surround ? 1 : 0)
                    .build();
        } else {
            // Uses SPController's stored size and bitrate with a fixed 50 fps, so prefs.fps is not
            // used in this branch.
            config = new StreamSettings.Builder()
                    .setSize(SPController.getInstance().config.width, SPController.getInstance().config.height)
                    .setBitrateRange(SPController.QUAILTIY_LOW_BITRATE * 1000, SPController.QUALITY_ULTRA_CLAER_BITRATE * 1000)
                    .setFps(50)
                    .setStreamTag(new StreamAppInfo(activity.getResources().getString(R.string.dl_app_name), 123465))
                    .setBitrate(SPController.getInstance().getBitrate() * 1000)
                    .setSendAudio(true)
                    .setForceSoftwareDecode((videoDecoder.getCapabilities() & 1) != 0)
                    .setVsync(true)
                    .setMaxPacketSize(SPController.getInstance().config.videoFormat != -1 ? 1308 : 1040)
                    .setColorSpace(1)
                    .setLocalCursor(videoDecoder.isHevcSupported())
                    .setAudioConfiguration(SPController.getInstance().config.enable51Surround ? 1 : 0)
                    .build();
        }
    }

    /**
     * Order matters here. The renderer preference is applied before stream preferences are read,
     * and the crash count is read before the decoder is built, so the decoder gets the current
     * streak.
     */
    private void initialize() {
        GlobalPreferences globalConfig = GlobalPreferences.readPreferences(activity);
        StreamPrefsApplier.apply(activity, globalConfig.renderer);
        prefs = StreamPreferences.readPreferences(activity);
        crashPrefs = activity.getSharedPreferences("DecoderTombstone", 0);
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as an unmetered network.
        boolean meteredData = connectivityManager != null && connectivityManager.isActiveNetworkMetered();
        videoDecoder = new VideoDecoderRenderer(prefs, new DecoderCrashListener() {
            @Override
            public void notifyCrash(Exception e) {
                // commit writes at once, so the raised count is stored before the Activity
                // finishes; crashed then stops release from resetting it.
                crashPrefs.edit()
                        .putInt("CrashCount", crashPrefs.getInt("CrashCount", 0) + 1)
                        .commit();
                crashed = true;
                ToastUtil.getInstance().show(activity.getString(R.string.nv_conn_exception_device_proces_data_slow_tip));
                activity.finish();
            }
        }, crashPrefs.getInt("CrashCount", 0), meteredData, false, globalConfig.renderer);

        // This only warns: when prefs.videoFormat is -1 and HEVC is unsupported, the decoder is
        // still prepared and the session goes on.
        if (prefs.videoFormat == -1 && !videoDecoder.isHevcSupported()) {
            ToastUtil.getInstance().show(activity.getString(R.string.dl_force_use_h265_error));
        }
        videoDecoder.prepare();
        selectDisplayMode();
        // Sustained performance mode exists only from API 24 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            activity.getWindow().setSustainedPerformanceMode(true);
        }
    }
}
