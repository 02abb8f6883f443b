// Stand-in for the native stream library (libdlstream): the JNI functions of the library the
// build makes (scripts/stream_native.py) call these methods, which have the signatures of
// GameStreamBridge's natives. A connection is a line-protocol TCP session with the stream host
// stand-in; it reports its stages and the host's status through GameStreamBridge's callbacks and
// carries input events as text lines. No video or audio is decoded.
package server.stream;

import com.lornelia.games.communication.jni.GameStreamBridge;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public final class DlStreamNative {
    static final String[] STAGES = {"none", "rtsp handshake", "control stream", "video stream",
            "audio stream", "input stream", "mouse stream"};

    private static Socket socket;
    private static OutputStream out;
    private static volatile boolean stopping;

    private DlStreamNative() {
    }

    public static void init() {
    }

    public static String getStageName(int stage) {
        return stage >= 0 && stage < STAGES.length ? STAGES[stage] : "stage " + stage;
    }

    /**
     * Ignores the STUN host and port and always gives the loopback address, where a real STUN
     * lookup asks that server for the address it sees.
     */
    public static String findExternalAddressIP4(String stunHostname, int stunPort) {
        return "127.0.0.1";
    }

    /**
     * Arguments as EncodedDataListener passes them: host, -, -, session key, min bitrate, max
     * bitrate, fps, width, height, control port, video port, audio port, delay port, app id, mouse
     * port, bitrate, max packet size, colour space, audio configuration, local cursor, audio flag,
     * stream mode, packet size, video capabilities, RTSP TCP port. Returns 0 when the stream runs.
     */
    public static int startConnection(String host, String appName, String rtspSessionUrl, String sessionKey,
                                      int minBitrate, int maxBitrate, int fps, int width, int height, int controlPort,
                                      int videoPort, int audioPort, int delayPort, int appId, int mousePort, int bitrate,
                                      int maxPacketSize, int colorSpace, int audioConfiguration, boolean localCursor,
                                      boolean audioFlag, int streamMode, int packetSize, int videoCapabilities,
                                      int rtspTcpPort) {
        stopping = false;
        int stage = 1;
        GameStreamBridge.bridgeClStageStarting(stage);
        BufferedReader in;
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(host, controlPort), 5000);
            socket = s;
            out = s.getOutputStream();
            in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            line("HELLO " + sessionKey + " " + width + " " + height + " " + fps + " " + bitrate);
            String answer = in.readLine();
            if (answer == null || !answer.equals("OK")) {
                int code = answer != null && answer.startsWith("ERR ") ? Integer.parseInt(answer.substring(4).trim()) : 101;
                close();
                GameStreamBridge.bridgeClStageFailed(stage, code);
                return code;
            }
        } catch (IOException | NumberFormatException e) {
            close();
            GameStreamBridge.bridgeClStageFailed(stage, 101);
            return 101;
        }
        GameStreamBridge.bridgeClStageComplete(stage);
        int last = mousePort != 0 ? 6 : 5;
        for (stage = 2; stage <= last; stage++) {
            GameStreamBridge.bridgeClStageStarting(stage);
            GameStreamBridge.bridgeClStageComplete(stage);
        }
        GameStreamBridge.bridgeDrSetup(GameStreamBridge.VIDEO_FORMAT_H264, width, height, fps);
        GameStreamBridge.bridgeDrStart();
        GameStreamBridge.bridgeArInit(audioConfiguration);
        GameStreamBridge.bridgeArStart();
        final BufferedReader reader = in;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop(reader);
            }
        }, "dlstream-reader");
        t.setDaemon(true);
        t.start();
        GameStreamBridge.bridgeClConnectionStarted();
        return 0;
    }

    private static void readLoop(BufferedReader in) {
        try {
            String l;
            while ((l = in.readLine()) != null) {
                String[] p = l.split(" ", 2);
                String arg = p.length > 1 ? p[1] : "";
                switch (p[0]) {
                    case "FPS": GameStreamBridge.bridgeClNotifyRealFps(Integer.parseInt(arg)); break;
                    case "DELAY": GameStreamBridge.bridgeClNotifyNetworkDelay(Integer.parseInt(arg)); break;
                    case "LOSS": GameStreamBridge.bridgeClNotifyLossRate(Float.parseFloat(arg)); break;
                    case "POOR": GameStreamBridge.bridgeClNotifyPoorNetworkConnection(); break;
                    case "DISCOUNT": GameStreamBridge.bridgeClNotifyDiscountPeriod(arg); break;
                    case "MESSAGE": GameStreamBridge.bridgeClDisplayMessage(arg); break;
                    case "END":
                        stopping = true;
                        GameStreamBridge.bridgeClConnectionTerminated(Integer.parseInt(arg.trim()));
                        return;
                    default: break;
                }
            }
            if (!stopping) {
                GameStreamBridge.bridgeClConnectionTerminated(-1);
            }
        } catch (IOException | RuntimeException e) {
            if (!stopping) {
                GameStreamBridge.bridgeClConnectionTerminated(-1);
            }
        }
    }

    private static synchronized void line(String text) {
        if (out == null) {
            return;
        }
        try {
            out.write((text + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException ignored) {
        }
    }

    private static synchronized void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        socket = null;
        out = null;
    }

    public static void interruptConnection() {
        stopping = true;
    }

    public static void stopConnection() {
        stopping = true;
        line("BYE");
        close();
        GameStreamBridge.bridgeDrStop();
        GameStreamBridge.bridgeDrCleanup();
        GameStreamBridge.bridgeArStop();
        GameStreamBridge.bridgeArCleanup();
    }

    public static void sendMouseMove(short dx, short dy) {
        line("MOUSE_MOVE " + dx + " " + dy);
    }

    public static void sendMouseButton(byte action, byte button) {
        line("MOUSE_BUTTON " + action + " " + button);
    }

    public static void sendMouseScroll(byte clicks) {
        line("MOUSE_SCROLL " + clicks);
    }

    public static void sendControllerInput(short number, byte lt, byte rt, short lx, short ly, short rx, short ry) {
        line("PAD " + number + " 1 0 " + lt + " " + rt + " " + lx + " " + ly + " " + rx + " " + ry);
    }

    public static void sendMultiControllerInput(short number, short mask, short buttons, byte lt, byte rt,
                                                short lx, short ly, short rx, short ry) {
        line("PAD " + number + " " + mask + " " + buttons + " " + lt + " " + rt + " " + lx + " " + ly + " " + rx + " " + ry);
    }

    public static void sendKeyboardInput(short key, byte direction, byte modifier) {
        line("KEY " + key + " " + direction + " " + modifier);
    }

    public static void sendSpecialOperate(short id, int v1, int v2, int v3, int v4) {
        line("OP " + id + " " + v1 + " " + v2 + " " + v3 + " " + v4);
    }

    public static void sendSpecialOperateStr(short id, int v1, int v2, int v3, int v4, byte[] buffer, short size) {
        String text = buffer == null ? "" : new String(buffer, 0, Math.max(0, Math.min(size, buffer.length)), StandardCharsets.UTF_8);
        line("OPSTR " + id + " " + v1 + " " + v2 + " " + v3 + " " + v4 + " " + text);
    }

    public static void sendSpecialOperateNew(short id, short type, short state, short code) {
        line("OPNEW " + id + " " + type + " " + state + " " + code);
    }

    public static void sendRepairMouseMove(short x, short y, int wParam, int down, short dx, short dy) {
        line("MOUSE_POS " + x + " " + y + " " + wParam + " " + down + " " + dx + " " + dy);
    }

    public static void sendClipboardText(String ip, String packageUrl, int port, String text) {
        line("CLIP " + text);
    }

    public static void sendAudioInput(int length, int rate, byte[] data) {
        line("AUDIO " + length + " " + rate + " " + (data == null ? 0 : data.length));
    }
}
