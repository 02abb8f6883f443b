/*
 * Holds the settings for one game-stream session and relays them to the native bridge. The
 * constructor copies ports, keys and stream settings into a ConnectionConfig. startConnection then
 * hands that config, the renderers and the listener to the bridge on a new thread, and the send
 * methods pass input to the bridge while the session runs. A process-wide one-permit semaphore
 * lets only one session start at a time; the permit is kept while a session runs and is given back
 * by stop or by a failed start. Setup and start hold the bridge class lock, as do stop and
 * cleanup, so these steps do not interleave.
 */
package app.stream.connection;

import android.content.Context;

import app.stream.connection.render.audio.AudioRenderer;
import app.stream.connection.render.video.VideoRenderer;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.db.SPController;
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.games.communication.jni.GameStreamBridge;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.widget.input.event.SimpleIntHolder;

import java.util.concurrent.Semaphore;

/**
 * 串流连接
 */
public class EncodedDataListener {

    /**
     * Filled in by the constructor; the start thread adds the video capabilities and host just
     * before passing the fields to the bridge. getConfig returns this same object, so changes made
     * through it before the thread reads it reach the bridge.
     */
    private ConnectionConfig config;
    private String host;
    /**
     * Set when startConnection is called and 0 until then, so getElapsedTime before any start
     * returns the full epoch time in ms.
     */
    private long startTime;
    /**
     * Static with one permit, so it is shared by every instance: a second start blocks in its
     * thread until the running session's permit is released by stop or by a non-zero start result.
     */
    private static Semaphore connectionLock = new Semaphore(1);
    /**
     * Each holder is created once, and the same object is posted to EventBus on every mouse-down
     * (pressEvent) or absolute mouse move (repairEvent). No allocation happens per event, and
     * subscribers receive these two instances each time.
     */
    private final SimpleIntHolder pressEvent = new SimpleIntHolder(1);
    private final SimpleIntHolder repairEvent = new SimpleIntHolder(3);
    /**
     * Read once from preferences in the constructor; later changes to the saved mouse speed do not
     * reach this field unless it is reassigned.
     */
    public float mouseSensitivity;

    /**
     * 构造方法
     *
     * @param context
     * @param details
     * @param appName
     * @param listener
     * @param streamConfig
     */
    public EncodedDataListener(Context context, GStreamApp details, String appName,
                               ConnectionListener listener, StreamSettings streamConfig) {
        this.host = details.getHost();
        this.config = new ConnectionConfig(context);
        config.listener = listener;
        config.settings = streamConfig;
        config.rtspTcpPort = details.getRtspTcpPort();

        // 非自动(-1)且不显示本地光标时传 1，否则传 256
        if (SPController.getInstance().config.videoFormat != -1 && !config.settings.isLocalCursor()) {
            config.videoFormat = 1;
        } else {
            config.videoFormat = 256;
        }

        config.sessionKey = details.getSessionKey();

        config.videoPort = details.getVideoPort();
        config.audioPort = details.getAudioPort();
        config.controlPort = details.getControlPort();
        config.testNetDelayPort = details.getTestNetDelayPort();
        // The delay test is on unless the preference turns it off; when off, the port is set to 0,
        // and that 0 is what the start thread passes to the bridge.
        config.enableTestNetworkDelay = SPController.getInstance().getBooleanValue(
                "key_enable_test_network_delay", true);
        if (!config.enableTestNetworkDelay) {
            config.testNetDelayPort = 0;
        }
        config.appId = details.getAppId();
        mouseSensitivity = SPController.getInstance().getMouseSpeed();

        config.mousePort = details.getMousePort();
        // These values are copied now, while packet sizes, color space, audio configuration,
        // cursor flag and stream mode are read from config.settings only when the start thread
        // runs.
        config.width = streamConfig.getWidth();
        config.height = streamConfig.getHeight();
        config.fps = streamConfig.getFps();
        config.minBitrate = streamConfig.getMinBitrate();
        config.maxBitrate = streamConfig.getMaxBitrate();
        config.bitrate = streamConfig.getBitrate();
    }

    /**
     * 获取数据
     *
     * @return
     */
    public ConnectionConfig getConfig() {
        return config;
    }

    /**
     * 获取消耗的时间
     *
     * @return
     */
    public long getElapsedTime() {
        // Example: a start at 1000 ms and a call at 3500 ms returns 2500.
        return System.currentTimeMillis() - startTime;
    }

    /**
     * 停止连接
     */
    public void stop() {
        // Called before the class lock is taken, so it can run while a start thread still holds
        // that lock inside the bridge's start call; the stop and cleanup below then wait for that
        // lock.
        GameStreamBridge.interruptConnection();
        synchronized (GameStreamBridge.class) {
            GameStreamBridge.stopConnection();
            GameStreamBridge.cleanupBridge();
        }

        // Gives back the permit held since a successful start, letting a waiting start thread
        // continue.
        connectionLock.release();
    }

    /**
     * 平均延迟
     *
     * @return
     */
    public int getAverageLatency() {
        return GameStreamBridge.getAverageNetworkLatency();
    }


    /**
     * 设置音频数据
     *
     * @param data
     */
    public void sendAudioInput(int invalidCount, int totalCount, byte[] data) {
        GameStreamBridge.sendAudioInput(invalidCount, totalCount, data);
    }

    public void sendMouseButtonUp(byte mouseButton, float x, float y) {
        GameStreamBridge.sendMouseButton((byte) 0x08, mouseButton);
    }

    public void handleMouseEvent(float absX, float absY, int keyCode, boolean down) {
    }

    public void onConnectionEvent(int type, int message) {
    }

    /**
     * 发送手柄指令
     *
     * @param controllerNumber
     * @param leftTrigger
     * @param rightTrigger
     * @param leftStickX
     * @param leftStickY
     * @param rightStickX
     * @param rightStickY
     */
    public void sendControllerInput(short controllerNumber, byte leftTrigger, byte rightTrigger,
                                    short leftStickX, short leftStickY, short rightStickX,
                                    short rightStickY) {
        GameStreamBridge.sendControllerInput(controllerNumber, leftTrigger, rightTrigger, leftStickX,
                leftStickY, rightStickX, rightStickY);
    }

    public void sendKeyboardInput(short keyCode, byte keyAction, byte vkCode) {
        GameStreamBridge.sendKeyboardInput(keyCode, keyAction, vkCode);
    }

    public void sendMouseButtonDown(byte mouseButton, float x, float y) {
        // Posted before the button is sent, so subscribers learn of the press before the bridge
        // sends it.
        EventBus.getDefault().post(pressEvent);
        GameStreamBridge.sendMouseButton((byte) 7, mouseButton);
    }

    /**
     * 发送滑轮事件
     *
     * @param direction
     */
    public void sendMouseScroll(byte direction) {
        GameStreamBridge.sendMouseScroll(direction);
    }

    /**
     * 发送鼠标移动事件
     *
     * @param deltaX
     * @param deltaY
     */
    public void sendRepairMouseMove(float x, float y, int wParam, boolean down, float deltaX, float deltaY) {
        // Example: x = 100.9, deltaX = 2.5, deltaY = -2.5 sends x 100 (the cast truncates), dx 3
        // and dy -2 (Math.round rounds halves upward); values outside the short range wrap on the
        // cast.
        EventBus.getDefault().post(repairEvent);
        GameStreamBridge.sendRepairMouseMove((short) x, (short) y, wParam, down ? 1 : 0, (short) Math.round(deltaX),
                (short) Math.round(deltaY));
    }

    /**
     * 鼠标移动
     *
     * @param deltaX
     * @param deltaY
     */
    public void sendMouseMove(float deltaX, float deltaY) {
        // Same rounding as the absolute move: a delta of 0.4 becomes 0, and the remainder is
        // dropped rather than carried to the next call.
        GameStreamBridge.sendMouseMove((short) Math.round(deltaX), (short) Math.round(deltaY));
    }

    /**
     * 发送指令
     *
     * @param operateID
     * @param operateValue1
     * @param operateValue2
     * @param operateValue3
     * @param operateValue4
     */
    public void sendSpecialOperate(short operateID, int operateValue1, int operateValue2, int operateValue3,
                                   int operateValue4) {
        GameStreamBridge.sendSpecialOperate(operateID, operateValue1, operateValue2, operateValue3, operateValue4);
    }

    /**
     * 发送指令
     *
     * @param operateID
     * @param operateValue1
     * @param operateValue2
     * @param operateValue3
     */
    public void sendSpecialOperateNew(short operateID, short operateValue1, short operateValue2,
                                      short operateValue3) {
        GameStreamBridge.sendSpecialOperateNew(operateID, operateValue1, operateValue2, operateValue3);
    }

    /**
     * 发送字符串指令
     *
     * @param operateID
     * @param operateValue1
     * @param operateValue2
     * @param operateValue3
     * @param operationValue4
     * @param bytes
     * @param byteSize
     */
    public void sendSpecialOperateStr(short operateID, int operateValue1, int operateValue2, int operateValue3,
                                      int operationValue4, byte[] bytes, short byteSize) {
        GameStreamBridge.sendSpecialOperateStr(operateID, operateValue1, operateValue2, operateValue3, operationValue4,
                bytes, byteSize);
    }

    /** Starts without the two second wait (the repair path). */
    public void startConnection(AudioRenderer audioRenderer, VideoRenderer videoRenderer) {
        startConnection(audioRenderer, videoRenderer, false);
    }

    /** Milliseconds from the start call to now: the time the connection took when read at its start. */
    public long getConnectTime() {
        return getElapsedTime();
    }

    /** The session's network delay in ms, reported with a quit. */
    public int getSessionInfo() {
        return getAverageLatency();
    }

    /** A mouse move that carries the absolute position with the deltas. */
    public void sendMouseMove(float x, float y, int wParam, boolean down, float deltaX, float deltaY) {
        sendRepairMouseMove(x, y, wParam, down, deltaX, deltaY);
    }

    /** An absolute mouse position with no relative movement. */
    public void sendMousePosition(float x, float y, int wParam, boolean down) {
        sendRepairMouseMove(x, y, wParam, down, 0, 0);
    }

    /** One typed character, sent as UTF-8 text (operation 6). */
    public void sendUnicodeChar(short modifier, char c) {
        // Example: 'A' gives one byte and 'é' two, so byteSize follows the encoded length, not the
        // single char; a lone surrogate half encodes as the replacement byte '?'.
        byte[] bytes = String.valueOf(c).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        // The short modifier is widened to int as the first operation value; the other three
        // values are 0.
        GameStreamBridge.sendSpecialOperateStr((short) 6, modifier, 0, 0, 0, bytes, (short) bytes.length);
    }

    /**
     * 启动连接（不延迟）
     *
     * @param audioRenderer
     * @param videoRenderer
     */
    public void start2(AudioRenderer audioRenderer, VideoRenderer videoRenderer) {
        // Same call as the two-argument startConnection.
        startConnection(audioRenderer, videoRenderer, false);
    }

    /**
     * 发送多手柄指令
     *
     * @param controllerNumber
     * @param activeGamepadMask
     * @param buttonFlags
     * @param leftTrigger
     * @param rightTrigger
     * @param leftStickX
     * @param leftStickY
     * @param rightStickX
     * @param rightStickY
     */
    public void sendMultiControllerInput(short controllerNumber, short activeGamepadMask, short buttonFlags,
                                         byte leftTrigger, byte rightTrigger, short leftStickX, short leftStickY, short rightStickX,
                                         short rightStickY) {
        // Logs every call at info level, so each controller update produces a log line.
        GSLog.info("sendControllerInput controllerNumber = " + controllerNumber + ", activeGamepadMask = "
                + activeGamepadMask + ", buttonFlags = " + buttonFlags + ", leftTrigger = " + leftTrigger
                + ", rightTrigger = " + rightTrigger + ", leftStickX = " + leftStickX + ", leftStickY = " + leftStickY
                + ", rightStickX = " + rightStickX + ", rightStickY = " + rightStickY + ", activeGamepadMask = "
                + activeGamepadMask);
        GameStreamBridge.sendMultiControllerInput(controllerNumber, activeGamepadMask, buttonFlags, leftTrigger,
                rightTrigger, leftStickX, leftStickY, rightStickX, rightStickY);
    }

    /**
     * 连接方法
     *
     * @param audioRenderer
     * @param videoRenderer
     */
    public void startConnection(final AudioRenderer audioRenderer, final VideoRenderer videoRenderer,
                                final boolean startDelay) {
        // Recorded on the caller's thread before the worker starts, so the elapsed time includes
        // waiting for the permit and any delay.
        startTime = System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Capabilities and host are written on the worker thread just before the bridge
                // reads them.
                config.videoCapabilities = videoRenderer.getCapabilities();
                config.host = host;
                GSLog.info("---NvConnection---> start 0");
                try {
                    // Blocks until no other session holds the permit; on interruption the failure
                    // goes to the listener and the thread ends without holding the permit, so
                    // nothing needs releasing.
                    connectionLock.acquire();
                } catch (InterruptedException e) {
                    config.listener.displayMessage(e.getMessage());
                    config.listener.stageFailed("Acquire the connection", 0);
                    return;
                }
                GSLog.info("---NvConnection---> start 1");
                // Shared with stop, so cleanup of an earlier session cannot run between
                // setupBridge and the start call here.
                synchronized (GameStreamBridge.class) {
                    // With startDelay the two-second sleep happens while holding the class lock,
                    // so a stop arriving then waits for it; an interrupted sleep is ignored and
                    // the start continues.
                    if (startDelay) {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException ignored) {

                        }
                    }
                    // Renderers and listener are registered with the bridge before the start call.
                    GameStreamBridge.setupBridge(videoRenderer, audioRenderer, config.listener);
                    GSLog.info("---NvConnection---> start 2");
                    int ret = GameStreamBridge.startConnection(config.host, "", "", config.sessionKey,
                            config.minBitrate,
                            config.maxBitrate, config.fps, config.width, config.height, config.controlPort,
                            config.videoPort,
                            config.audioPort, config.testNetDelayPort, config.appId, config.mousePort, config.bitrate,
                            config.settings.getMaxPacketSize(),
                            config.settings.getColorSpace(), config.settings.getAudioConfiguration(),
                            config.settings.isLocalCursor(), config.audioFlags, config.settings.getStreamMode(),
                            config.settings.getPacketSize(), config.videoCapabilities,
                            config.rtspTcpPort);
                    GSLog.info("---NvConnection---> start 3");
                    // A non-zero result means the start failed, so the permit is returned at once;
                    // on 0 it stays held until stop.
                    if (ret != 0) {
                        connectionLock.release();
                        GSLog.info("---NvConnection---> start 4");
                    }
                    GSLog.info("---NvConnection---> start 5");
                }
            }
        }).start();
    }
}
