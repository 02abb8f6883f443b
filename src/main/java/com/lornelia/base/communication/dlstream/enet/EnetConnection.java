package com.lornelia.base.communication.dlstream.enet;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;

/**
 * The datagram link of the latency test: each packet written is one UDP datagram to the
 * server's ip:port, each packet read is one datagram from it (a plain stand-in for the ENet
 * binding: no native library, no reliability layer).
 */
public class EnetConnection implements AutoCloseable {
    private final DatagramSocket socket;

    private EnetConnection(DatagramSocket socket) {
        this.socket = socket;
    }

    public static EnetConnection connection(String host, int port, int timeoutMs) throws IOException {
        DatagramSocket s = new DatagramSocket();
        s.setSoTimeout(timeoutMs);
        // Connecting fixes the peer: sends need no address, and datagrams from other addresses are
        // not received.
        s.connect(new InetSocketAddress(host, port));
        return new EnetConnection(s);
    }

    /** Nothing queued to flush: datagrams go out when written. */
    public void pumpSocket() {
    }

    /** Sends the buffer's bytes from 0 to its limit. */
    public void writePacket(ByteBuffer buffer) throws IOException {
        // Sends bytes 0..limit of the backing array whatever the position; the buffer needs an
        // accessible array.
        socket.send(new DatagramPacket(buffer.array(), 0, buffer.limit()));
    }

    /** Waits up to timeoutMs for one datagram of at most maxSize bytes. */
    public ByteBuffer readPacket(int maxSize, int timeoutMs) throws IOException {
        byte[] data = new byte[maxSize];
        DatagramPacket p = new DatagramPacket(data, data.length);
        // Each read sets its own timeout; 0 waits without limit.
        socket.setSoTimeout(timeoutMs);
        try {
            // A datagram longer than maxSize is cut to maxSize.
            socket.receive(p);
        } catch (SocketTimeoutException e) {
            // A timeout surfaces as a plain IOException with the wait in its message.
            throw new IOException("no reply in " + timeoutMs + " ms", e);
        }
        ByteBuffer b = ByteBuffer.allocate(maxSize);
        b.put(data, 0, p.getLength());
        // Position 0, limit the received length, capacity maxSize.
        b.flip();
        return b;
    }

    @Override
    public void close() {
        socket.close();
    }
}
