/*
 * Plain mutable holder for the header of an outgoing control datagram, with every field starting
 * at zero. It encodes nothing itself: VideoStreamTest sets the control index, packet type and
 * strategy type, then writes the getters' values little-endian in field order into a 17-byte
 * buffer, so the widths here fix the wire layout.
 */
package com.lornelia.base.communication.dlstream.av.video;

public class ControlPacket {
    private short FrameIndex = 0;
    private short PacketIndex = 0;
    private short PacketCount = 0;
    private byte ControlIndex = 0;
    private byte PacketType = 0;
    private long rtpSequenceNumber = 0;
    /**
     * Last byte on the wire; VideoStreamTest sets it to 1 in both its request and its ping
     * packets.
     */
    private byte StrategyType = 0;

    public byte getControlIndex() {
        return ControlIndex;
    }

    public short getFrameIndex() {
        return FrameIndex;
    }

    public short getPacketCount() {
        return PacketCount;
    }

    public short getPacketIndex() {
        return PacketIndex;
    }

    public byte getPacketType() {
        return PacketType;
    }

    public long getRtpSequenceNumber() {
        return rtpSequenceNumber;
    }

    public byte getStrategyType() {
        return StrategyType;
    }

    public void setControlIndex(byte controlIndex) {
        ControlIndex = controlIndex;
    }

    public void setFrameIndex(short frameIndex) {
        FrameIndex = frameIndex;
    }

    public void setPacketCount(short packetCount) {
        PacketCount = packetCount;
    }

    public void setPacketIndex(short packetIndex) {
        PacketIndex = packetIndex;
    }

    public void setPacketType(byte packetType) {
        PacketType = packetType;
    }

    public void setRtpSequenceNumber(long rtpSequenceNumber) {
        this.rtpSequenceNumber = rtpSequenceNumber;
    }

    public void setStrategyType(byte strategyType) {
        StrategyType = strategyType;
    }

}
