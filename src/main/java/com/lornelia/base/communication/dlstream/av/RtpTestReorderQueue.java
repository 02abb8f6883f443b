package com.lornelia.base.communication.dlstream.av;

import java.util.LinkedList;

/**
 * Puts received RTP packets back in sequence order. A packet with the next expected sequence
 * number is handled at once; a later one waits in the queue (at most maxSize packets or
 * maxQueueTimeMs); an earlier one is rejected. When the gap is filled, or waiting takes too long,
 * the queued packets become ready in order. Queued packets hold a reference (referencePacket).
 */
public class RtpTestReorderQueue {
    /**
     * 队列状态
     * Result of offering one packet to the reorder queue; tells the caller whether to use it now,
     * wait, or drain queued packets.
     */
    public enum RtpQueueStatus {
        HANDLE_IMMEDIATELY,
        QUEUE_NOTHING_READY,
        QUEUED_PACKETS_READY,
        REJECTED
    }

    private static class Entry {
        final RefCountedPacket packet;
        final long queueTime;

        Entry(RefCountedPacket packet) {
            this.packet = packet;
            this.queueTime = System.currentTimeMillis();
        }
    }

    private final int maxSize;
    private final int maxQueueTimeMs;
    private final LinkedList<Entry> queue = new LinkedList<>();
    private int nextSequenceNumber;
    private boolean started;

    public RtpTestReorderQueue(int maxSize, int maxQueueTimeMs) {
        this.maxSize = maxSize;
        this.maxQueueTimeMs = maxQueueTimeMs;
    }

    public RtpQueueStatus addPacket(RefCountedPacket packet) {
        int seq = packet.getRtpSequenceNumber();
        if (!started) {
            started = true;
            nextSequenceNumber = seq;
        }
        if (seq == nextSequenceNumber && queue.isEmpty()) {
            nextSequenceNumber = seq + 1;
            return RtpQueueStatus.HANDLE_IMMEDIATELY;
        }
        if (RtpSequenceOrder.isBeforeSigned(seq, nextSequenceNumber, false)) {
            return RtpQueueStatus.REJECTED;
        }
        for (Entry e : queue) {
            if (e.packet.getRtpSequenceNumber() == seq) {
                return RtpQueueStatus.REJECTED;
            }
        }
        packet.referencePacket();
        int i = 0;
        while (i < queue.size() && RtpSequenceOrder.isBeforeSigned(queue.get(i).packet.getRtpSequenceNumber(), seq, false)) {
            i++;
        }
        queue.add(i, new Entry(packet));
        return readyPacket() != null ? RtpQueueStatus.QUEUED_PACKETS_READY : RtpQueueStatus.QUEUE_NOTHING_READY;
    }

    private Entry readyPacket() {
        if (queue.isEmpty()) return null;
        Entry first = queue.getFirst();
        boolean inOrder = first.packet.getRtpSequenceNumber() == nextSequenceNumber;
        boolean tooLong = queue.size() >= maxSize
                || System.currentTimeMillis() - first.queueTime >= maxQueueTimeMs;
        return inOrder || tooLong ? first : null;
    }

    /** The next packet in order once it is ready, else null. */
    public RefCountedPacket getQueuedPacket() {
        Entry e = readyPacket();
        if (e == null) return null;
        queue.removeFirst();
        nextSequenceNumber = e.packet.getRtpSequenceNumber() + 1;
        return e.packet;
    }
}
