package com.lornelia.gamestream.core.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.games.communication.jni.GameStreamBridge;
import com.lornelia.gamestream.core.input.device.VirtualJoystickHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.stream.connection.ConnectionListener;
import app.stream.connection.EncodedDataListener;
import app.stream.connection.StreamSettings;
import app.stream.connection.render.audio.AudioRenderer;
import app.stream.connection.render.video.VideoRenderer;
import server.stream.StreamHostStandIn;

/**
 * The stream connection (EncodedDataListener over GameStreamBridge) against the stream host
 * stand-in: a session starts and reports its stages, carries input events, and ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StreamConnectionTest {
    /**
     * Filled from the connection's callbacks while the test thread polls it, hence a list safe for
     * concurrent reads and writes.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private StreamHostStandIn host;
    private Context context;

    private final ConnectionListener listener = new ConnectionListener() {
        public void notifyMessage(int status, int err) { }
        public void connectionStarted() { heard.add("started"); }
        public void connectionTerminated(int errorCode) { heard.add("terminated " + errorCode); }
        public void displayMessage(String message) { }
        public void displayTransientMessage(String message) { }
        public void notifyNetworkDelay(int avgDelay) { heard.add("delay " + avgDelay); }
        public void notifyRealFps(int rFps) { heard.add("fps " + rFps); }
        public void notifyPacketLossRate(float rate) { }
        public void notifyPoorNetworkConnection() { }
        public void notifyMouseCursor(byte[] data, int type, int hotx, int hoty, int len) { }
        public void stageStarting(String stageName) { heard.add("starting " + stageName); }
        public void stageComplete(String stageName) { heard.add("complete " + stageName); }
        public void stageFailed(String stageName, int code) { heard.add("failed " + stageName + " " + code); }
        public void notifyDiscountPeriod(String msg) { }
    };

    /**
     * Records its lifecycle calls and accepts every decode unit.
     */
    private static class Video extends VideoRenderer {
        final List<String> calls = new CopyOnWriteArrayList<>();
        public int setup(int f, int w, int h, int fps) { calls.add("setup " + w + "x" + h); return 0; }
        public void start() { calls.add("start"); }
        public void stop() { calls.add("stop"); }
        public void cleanup() { calls.add("cleanup"); }
        public int submitDecodeUnit(byte[] d, int l, int t, int n, long ms) { return GameStreamBridge.DR_OK; }
        public int getCapabilities() { return 0; }
    }

    /**
     * Plays nothing; the session only needs an audio renderer to exist.
     */
    private static class Audio implements AudioRenderer {
        public int init(int c) { return 0; }
        public void start() { }
        public void stop() { }
        public void cleanup() { }
        public void playDecodeAudio(short[] pcm) { }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppInfo.obtainAppInfo(context);
        SPController.getInstance().init(context);
        SPController.getInstance().loadGameConfig();
        host = StreamHostStandIn.start();
        // Empties the host's log so lines from an earlier test cannot satisfy this test's waits.
        host.clearReceived();
    }

    private EncodedDataListener connect(String sessionKey) {
        GStreamApp app = new GStreamApp();
        app.setHost(host.host());
        app.setControlPort(host.port());
        app.setSessionKey(sessionKey);
        // 8000 * 1000 is 8,000,000 bit/s, within a range of 2,000,000 to 8,000,000. The 1280 by
        // 720 size is what the video setup call is checked for.
        StreamSettings settings = new StreamSettings.Builder().setSize(1280, 720).setFps(60)
                .setBitrate(8000 * 1000).setBitrateRange(2000 * 1000, 8000 * 1000).build();
        return new EncodedDataListener(context, app, "stream", listener, settings);
    }

    /**
     * Waits up to 100 × 50 ms = 5 s and returns quietly on timeout; the assert after it reports
     * what was heard.
     */
    private void waitFor(String what) throws InterruptedException {
        for (int i = 0; i < 100 && !heard.contains(what); i++) {
            Thread.sleep(50);
        }
    }

    /**
     * The same 5 s poll, over the lines the host has received.
     */
    private void waitForHost(String line) throws InterruptedException {
        for (int i = 0; i < 100 && !host.received().contains(line); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void sessionStartsReportsStagesCarriesInputAndEnds() throws Exception {
        EncodedDataListener conn = connect("session-1");
        Video video = new Video();
        conn.start2(new Audio(), video);
        waitFor("started");

        assertTrue(heard.toString(), heard.contains("starting rtsp handshake"));
        assertTrue(heard.toString(), heard.contains("complete input stream"));
        assertTrue(heard.contains("started"));
        assertEquals("session-1", host.lastSessionKey());
        assertTrue(video.calls.toString(), video.calls.contains("setup 1280x720"));

        // 0x41 is 65, the number the host logs as "KEY 65 3 0".
        conn.sendKeyboardInput((short) 0x41, (byte) 3, (byte) 0);
        // The fractional moves arrive as whole steps: 3.4 as 3 and -2.5 as -2.
        conn.sendMouseMove(3.4f, -2.5f);
        conn.sendMouseButtonDown((byte) 1, 0, 0);
        // Adding the gamepad sends its first full state, which the host logs as the PAD line
        // waited for below.
        new VirtualJoystickHandler(context, conn).addJosystick(true);
        waitForHost("MOUSE_BUTTON 7 1");
        waitForHost("PAD 0 1 0 0 0 0 0 0 0");

        List<String> got = host.received();
        assertTrue(got.toString(), got.contains("KEY 65 3 0"));
        assertTrue(got.toString(), got.contains("MOUSE_MOVE 3 -2"));
        assertTrue(got.toString(), got.contains("MOUSE_BUTTON 7 1"));

        // The host ends the session with code 301, which reaches the listener unchanged.
        host.send("END 301");
        waitFor("terminated 301");
        assertTrue(heard.toString(), heard.contains("terminated 301"));
        conn.stop();
        // Stopping the connection cleans up the video renderer.
        assertTrue(video.calls.toString(), video.calls.contains("cleanup"));
    }

    @Test
    public void refusedSessionFailsItsFirstStage() throws Exception {
        // The host refuses the key "bad" with 301 at the first stage, so the session never starts.
        EncodedDataListener conn = connect("bad");
        conn.start2(new Audio(), new Video());
        waitFor("failed rtsp handshake 301");
        assertTrue(heard.toString(), heard.contains("failed rtsp handshake 301"));
        assertTrue(!heard.contains("started"));
        // The refused start gave its permit back, so the next connection can start.
        EncodedDataListener next = connect("session-2");
        next.start2(new Audio(), new Video());
        waitFor("started");
        assertTrue(heard.toString(), heard.contains("started"));
        next.stop();
    }
}
