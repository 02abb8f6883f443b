// Stand-in for a cloud PC's stream host (the peer of the native stream library). A line protocol
// over TCP on 127.0.0.1: the client says "HELLO <sessionKey> <width> <height> <fps> <bitrate>",
// the host answers "OK" (or "ERR <code>" for the session key "bad"), then sends status lines
// (FPS, DELAY, LOSS, END ...) and records every input line the client sends.
package server.stream;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StreamHostStandIn {
    private static StreamHostStandIn instance;

    private final ServerSocket serverSocket;
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private final List<Socket> clients = Collections.synchronizedList(new ArrayList<Socket>());
    private volatile String lastSessionKey;
    /** When the last session began (its hello answered), on the system clock's elapsed time. */
    private volatile long sessionStart;

    private StreamHostStandIn() throws IOException {
        serverSocket = new ServerSocket(0, 16, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "stream-host-stand-in");
        t.setDaemon(true);
        t.start();
    }

    /** Starts the host once; later calls return the same one. */
    public static synchronized StreamHostStandIn start() {
        if (instance == null) {
            try {
                instance = new StreamHostStandIn();
            } catch (IOException e) {
                throw new IllegalStateException("stream host stand-in did not start", e);
            }
        }
        return instance;
    }

    public static synchronized StreamHostStandIn get() {
        return instance;
    }

    public String host() {
        return "127.0.0.1";
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public String lastSessionKey() {
        return lastSessionKey;
    }

    /** Seconds since the last session began. */
    public long secondsUsed() {
        return (android.os.SystemClock.elapsedRealtime() - sessionStart) / 1000;
    }

    /** Every line clients sent after their hello, oldest first. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void clearReceived() {
        received.clear();
    }

    /** Sends a status line to every connected client (e.g. "FPS 60", "END 301"). */
    public void send(String line) {
        synchronized (clients) {
            for (Socket s : clients) {
                write(s, line);
            }
        }
    }

    private static void write(Socket s, String line) {
        try {
            OutputStream out = s.getOutputStream();
            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException ignored) {
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket s = serverSocket.accept();
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(s);
                    }
                }, "stream-host-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String hello = in.readLine();
            if (hello == null || !hello.startsWith("HELLO ")) {
                s.close();
                return;
            }
            String[] parts = hello.split(" ");
            lastSessionKey = parts.length > 1 ? parts[1] : "";
            if ("bad".equals(lastSessionKey)) {
                write(s, "ERR 301");
                s.close();
                return;
            }
            sessionStart = android.os.SystemClock.elapsedRealtime();
            write(s, "OK");
            clients.add(s);
            write(s, "FPS 60");
            write(s, "DELAY 12");
            String line;
            while ((line = in.readLine()) != null) {
                if (line.equals("BYE")) {
                    break;
                }
                received.add(line);
            }
        } catch (IOException ignored) {
        } finally {
            clients.remove(s);
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
