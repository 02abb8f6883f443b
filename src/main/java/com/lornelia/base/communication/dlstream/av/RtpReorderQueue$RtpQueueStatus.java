package com.lornelia.base.communication.dlstream.av;

/**
 * 队列状态
 */
public enum RtpReorderQueue$RtpQueueStatus {
    /**
     * Result of offering one packet to the reorder queue; tells the caller whether to use it now,
     * wait, or drain queued packets.
     */
    HANDLE_IMMEDIATELY,

    QUEUE_NOTHING_READY,

    QUEUED_PACKETS_READY,

    REJECTED
}
