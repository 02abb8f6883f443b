/*
 * Contract for a reference-counted packet that exposes an RTP sequence number.
 */
package com.lornelia.base.communication.dlstream.av;

/**
 * 音视频数据包
 */
public interface RefCountedPacket {
    public int referencePacket();
    public int dereferencePacket();
    public int getRefCount();
    public int getRtpSequenceNumber();
}
