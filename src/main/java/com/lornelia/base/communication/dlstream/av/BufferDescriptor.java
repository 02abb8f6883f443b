package com.lornelia.base.communication.dlstream.av;

/** A window (offset, length) on a byte array. */
public class BufferDescriptor {
    public byte[] data;
    public int offset;
    public int length;

    public BufferDescriptor(byte[] data, int offset, int length) {
        this.data = data;
        this.offset = offset;
        this.length = length;
    }

    /**
     * Copies the three fields; both descriptors then share one array.
     */
    public BufferDescriptor(BufferDescriptor desc) {
        this(desc.data, desc.offset, desc.length);
    }

    /**
     * Lets one descriptor be reused for another window.
     */
    public void reinitialize(byte[] data, int offset, int length) {
        this.data = data;
        this.offset = offset;
        this.length = length;
    }
}
