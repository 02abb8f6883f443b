/*
 * Pairs one fixed receive buffer with the header parsed from it and a reference count, so a ring
 * of these can be refilled in place. A receiver writes a datagram into getBuffer(), then init()
 * reads the header fields from the array wrapped at construction. The setters change only the
 * parsed fields, never the bytes. VideoStreamTest reuses a packet only when its count is zero.
 */
package com.lornelia.base.communication.dlstream.av.video;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import com.lornelia.base.communication.dlstream.av.BufferDescriptor;
import com.lornelia.base.communication.dlstream.av.RefCountedPacket;

/**
 * 视频数据包
 */
public class VideoPacket implements RefCountedPacket {
    private final BufferDescriptor controlPacket;
    private final ByteBuffer buffer;
    /**
     * Zero means unheld. There is no lower bound, so an extra dereference leaves the count
     * negative, and the receive ring then skips the slot as held.
     */
    private int refCount = 0;
    private short frameIndex;
    private short packetIndex;
    private short packetCount;
    private byte controlIndex;
    private byte packetType;
    private long rtpSequenceNumber;
    private short packetSize;
    private short frameCount;
    private short framePerCount;
    private short sendInterval;


    public VideoPacket(byte[] data) {
        controlPacket = new BufferDescriptor(data, 0, data.length);
        // wrap shares the array rather than copying it, so bytes written later into data are what
        // init reads.
        buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public int dereferencePacket() {
        // Returns the count after the decrement.
        return --refCount;
    }

    public byte[] getBuffer() {
        return controlPacket.data;
    }

    public byte getControlIndex() {
        return controlIndex;
    }

    public short getFrameCount() {
        return frameCount;
    }

    public short getFrameIndex() {
        return frameIndex;
    }

    public short getFramePerCount() {
        return framePerCount;
    }

    public short getPacketCount() {
        return packetCount;
    }

    public short getPacketIndex() {
        return packetIndex;
    }

    public short getPacketSize() {
        return packetSize;
    }

    public byte getPacketType() {
        return packetType;
    }

    @Override
    public int getRefCount() {
        return refCount;
    }

    @Override
    public int getRtpSequenceNumber() {
        // Keeps only the low 32 bits of the eight-byte header value: 0x1_0000_0005 reads as 5, and
        // a value with bit 31 set reads as negative.
        return (int) rtpSequenceNumber;
    }

    public short getSendInterval() {
        return sendInterval;
    }

    /**
     * Parses the header in wire order, 26 bytes little-endian, from the start of the buffer on
     * every call, so a reused packet parses its new datagram.
     */
    public void init() {
        buffer.rewind();
        frameIndex = buffer.getShort();
        packetIndex = buffer.getShort();
        packetCount = buffer.getShort();
        controlIndex = buffer.get();
        packetType = buffer.get();
        rtpSequenceNumber = buffer.getLong();
        packetSize = buffer.getShort();
        frameCount = buffer.getShort();
        framePerCount = buffer.getShort();
        sendInterval = buffer.getShort();
    }

    public void setControlIndex(byte controlIndex) {
        this.controlIndex = controlIndex;
    }

    public void setFrameCount(short frameCount) {
        this.frameCount = frameCount;
    }

    public void setFrameIndex(short frameIndex) {
        this.frameIndex = frameIndex;
    }

    public void setFramePerCount(short framePerCount) {
        this.framePerCount = framePerCount;
    }

    public void setPacketCount(short packetCount) {
        this.packetCount = packetCount;
    }

    public void setPacketIndex(short packetIndex) {
        this.packetIndex = packetIndex;
    }

    public void setPacketSize(short packetSize) {
        this.packetSize = packetSize;
    }

    public void setPacketType(byte packetType) {
        this.packetType = packetType;
    }

    /**
     * The int is sign-extended into the long field, so -1 is stored as -1L and the getter returns
     * -1.
     */
    public void setRtpSequenceNumber(int rtpSequenceNumber) {
        this.rtpSequenceNumber = rtpSequenceNumber;
    }

    public void setSendInterval(short sendInterval) {
        this.sendInterval = sendInterval;
    }


    @Override
    public int referencePacket() {
        // Returns the count after the increment.
        return ++refCount;
    }
}
