package com.privilin.hmcp.business;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.widgets.HmcpVideoView;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * Websocket connections of one session, one per WebSocketType, with a "ping" heartbeat on the
 * access channel. Handler callbacks run on the main thread.
 */
public class WebSocketManager implements IWebSocket {
    private static final String TAG = "WebSocketManager";
    /**
     * One ping every 5 s; the first goes 5 s after the access channel opens.
     */
    private static final long HEARTBEAT_MS = 5000;

    public enum WebSocketType {
        TYPE_ACCESS, TYPE_INSTANCE, TYPE_INSTANCE_WS_SERVER
    }

    /** Callbacks of one channel; override what is needed. */
    public static class SimpleInstanceConnectionHandler {
        public void onConnect(boolean isReconnect) {
        }

        public void onDisconnect(int code, String reason, boolean isReconnect) {
        }

        public void onTextMessage(String message) {
        }

        public void onBinaryMessage(byte[] data) {
        }

        public void onClockDiffChange(long clockDiffTime, int clockDiffUse) {
        }

        public void onFirstDiffClockSuccess(long clockDiffTime) {
        }

        public void onHeartBeatSuccess() {
        }
    }

    /**
     * Shared by every manager. A read timeout of 0 turns it off, so a quiet channel is not
     * dropped; liveness comes from the heartbeat instead.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .build();

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Changes to these maps happen under this manager's monitor; a socket is in sockets from open
     * until close or failure.
     */
    private final Map<WebSocketType, WebSocket> sockets = new EnumMap<>(WebSocketType.class);
    private final Map<WebSocketType, Boolean> connected = new EnumMap<>(WebSocketType.class);
    /**
     * Counts opens per type for the life of this manager and is never reset: after the first open
     * of a type, every onConnect says isReconnect.
     */
    private final Map<WebSocketType, Integer> connectCount = new EnumMap<>(WebSocketType.class);
    private volatile long lastUserOperationTimestamp;
    /**
     * Time of the latest ping; a pong is timed against it. 0 means no ping has been sent yet.
     */
    private long pingSentAt;
    /**
     * Only the first timed pong of this manager goes to onFirstDiffClockSuccess; later ones go to
     * onClockDiffChange.
     */
    private boolean firstClock = true;

    private final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            // The chain ends itself once access is not connected; the next access onOpen starts it
            // again.
            if (isConnect(WebSocketType.TYPE_ACCESS)) {
                sendPing2();
                mHandler.postDelayed(this, HEARTBEAT_MS);
            }
        }
    };

    public WebSocketManager(Context context) {
        mContext = context;
    }

    public void connect2Access(String url, SimpleInstanceConnectionHandler handler) {
        open(WebSocketType.TYPE_ACCESS, url, handler);
    }

    public void connect2Instance(String url, SimpleInstanceConnectionHandler handler) {
        open(WebSocketType.TYPE_INSTANCE, url, handler);
    }

    public void connect2InstanceWsServer(String url, SimpleInstanceConnectionHandler handler) {
        open(WebSocketType.TYPE_INSTANCE_WS_SERVER, url, handler);
    }

    private synchronized void open(final WebSocketType type, String url, final SimpleInstanceConnectionHandler handler) {
        // The old socket of this type is removed before the new one is stored, so its later
        // callbacks fail the identity checks and are dropped.
        close(type);
        Integer count = connectCount.get(type);
        // Read before the count is raised: the first open of a type gives false.
        final boolean isReconnect = count != null && count > 0;
        connectCount.put(type, count == null ? 1 : count + 1);
        LogUtils.i(TAG, "connect " + type + " " + url);
        Request request = new Request.Builder().url(url).build();
        WebSocket socket = CLIENT.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                synchronized (WebSocketManager.this) {
                    // A late open of a socket that has since been replaced is ignored.
                    if (sockets.get(type) != webSocket) {
                        return;
                    }
                    connected.put(type, true);
                }
                // Handler callbacks are posted so they run on the main thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (type == WebSocketType.TYPE_ACCESS) {
                            // Removing first keeps a reconnect from starting a second heartbeat
                            // chain.
                            mHandler.removeCallbacks(heartbeat);
                            mHandler.postDelayed(heartbeat, HEARTBEAT_MS);
                        }
                        if (handler != null) {
                            handler.onConnect(isReconnect);
                        }
                    }
                });
            }

            @Override
            public void onMessage(WebSocket webSocket, final String text) {
                if (sockets.get(type) != webSocket) {
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (handler == null) {
                            return;
                        }
                        // Texts starting with "pong" are heartbeat answers and never reach
                        // onTextMessage.
                        if (text.startsWith("pong")) {
                            handlePong(text, handler);
                        } else {
                            handler.onTextMessage(text);
                        }
                    }
                });
            }

            @Override
            public void onMessage(WebSocket webSocket, final ByteString bytes) {
                // Without a handler the frame is dropped before its bytes are copied.
                if (sockets.get(type) != webSocket || handler == null) {
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onBinaryMessage(bytes.toByteArray());
                    }
                });
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Answers the server's close with 1000 and reports the disconnect now, without
                // waiting for onClosed.
                webSocket.close(1000, null);
                closed(webSocket, code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                // Code -1 marks a failure without a close frame; the reason is the exception's
                // text.
                closed(webSocket, -1, String.valueOf(t));
            }

            private void closed(WebSocket webSocket, final int code, final String reason) {
                synchronized (WebSocketManager.this) {
                    // close() removes the socket first, so a channel this side closes never
                    // reports onDisconnect.
                    if (sockets.get(type) != webSocket) {
                        return;
                    }
                    sockets.remove(type);
                    connected.remove(type);
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (handler != null) {
                            // Every disconnect is reported with isReconnect true.
                            handler.onDisconnect(code, reason, true);
                        }
                    }
                });
            }
        });
        sockets.put(type, socket);
    }

    private void handlePong(String text, SimpleInstanceConnectionHandler handler) {
        HmcpVideoView.pongCountPlus1();
        // "pong:<server time ms>": the clock difference is taken against the middle of the trip.
        String[] parts = text.split(":");
        // A pong without a time, or before any ping, only counts as a heartbeat.
        if (parts.length > 1 && pingSentAt > 0) {
            try {
                long server = Long.parseLong(parts[1].trim());
                long now = System.currentTimeMillis();
                // Ping sent at 1000, pong read at 1100 with server time 5060: the midpoint is
                // 1050, so diff is 4010 and the trip is 100 ms.
                long diff = server - (pingSentAt + now) / 2;
                if (firstClock) {
                    firstClock = false;
                    handler.onFirstDiffClockSuccess(diff);
                } else {
                    // The second argument is the round trip in milliseconds.
                    handler.onClockDiffChange(diff, (int) (now - pingSentAt));
                }
            } catch (NumberFormatException ignored) {
                // a pong without a time only counts as heartbeat
            }
        }
        // Called for every pong, timed or not.
        handler.onHeartBeatSuccess();
    }

    private void post(Runnable r) {
        mHandler.post(r);
    }

    /** Heartbeat on the access channel. */
    public void sendPing2() {
        WebSocket socket = sockets.get(WebSocketType.TYPE_ACCESS);
        if (socket != null) {
            // Taken just before sending, so the trip includes the send.
            pingSentAt = System.currentTimeMillis();
            HmcpVideoView.pingCountPlus1();
            socket.send("ping");
        }
    }

    @Override
    public void sendTextMessage(WebSocketType type, String msg) {
        // Sends without the flag count as user operations.
        sendTextMessage(type, msg, true);
    }

    @Override
    public void sendTextMessage(WebSocketType type, String msg, boolean isUserOperation) {
        WebSocket socket = sockets.get(type);
        // With the channel not open or no text, the message is dropped; nothing is queued.
        if (socket == null || msg == null) {
            return;
        }
        // Only sends on the instance channel move the timestamp, whatever the flag on other
        // channels.
        if (isUserOperation && type == WebSocketType.TYPE_INSTANCE) {
            lastUserOperationTimestamp = System.currentTimeMillis();
        }
        socket.send(msg);
    }

    @Override
    public void sendBinaryMessage(WebSocketType type, byte[] data) {
        WebSocket socket = sockets.get(type);
        if (socket != null && data != null) {
            socket.send(ByteString.of(data));
        }
    }

    @Override
    public synchronized boolean isConnect(WebSocketType type) {
        // true only between a socket's onOpen and its close or failure; false for a type never
        // opened.
        return Boolean.TRUE.equals(connected.get(type));
    }

    private synchronized void close(WebSocketType type) {
        WebSocket socket = sockets.remove(type);
        connected.remove(type);
        if (socket != null) {
            // 1000 is the normal websocket closure code.
            socket.close(1000, "close");
        }
    }

    @Override
    public void disconnect() {
        // Stopping the heartbeat first keeps it from pinging a socket that is being closed.
        mHandler.removeCallbacks(heartbeat);
        close(WebSocketType.TYPE_ACCESS);
        close(WebSocketType.TYPE_INSTANCE);
        close(WebSocketType.TYPE_INSTANCE_WS_SERVER);
    }

    @Override
    public void disconnect2Instance() {
        // The access channel and its heartbeat stay up.
        close(WebSocketType.TYPE_INSTANCE);
    }

    @Override
    public void disconnect2InstanceWsServer() {
        close(WebSocketType.TYPE_INSTANCE_WS_SERVER);
    }

    @Override
    public long getLastUserOperationTimestamp() {
        return lastUserOperationTimestamp;
    }
}
