/*
 * An InterruptedException that carries an int code naming which streaming worker thread was
 * interrupted, so the catcher can tell the threads apart. The code is fixed at construction and
 * read back with getErrorCode.
 */
package com.lornelia.base.communication.nvstream.exception;

public class NvInterruptedException extends InterruptedException {
    /**
     * 音频流的解码线程
     */
    public static final int ERROR_CODE_AUDIO_STREAM_DECODE_THREAD = 1;
    /**
     * 音频流的udp ping线程
     */
    public static final int ERROR_CODE_AUDIO_STREAM_UDP_PING_THREAD = 2;
    /**
     * 接收网络状态反馈线程
     */
    public static final int ERROR_CODE_CONTROL_STREAM_SEND_LOSS_STATE = 3;
    /**
     * 后端要求重新发送关键帧线程
     */
    public static final int ERROR_CODE_CONTROL_STREAM_RESYNC_THREAD = 4;
    /**
     * 发送网络延迟消息的线程
     */
    public static final int ERROR_CODE_CONTROL_STREAM_TEST_NETWORK_DELAY_THREAD = 5;
    /**
     * 输入流的线程
     */
    public static final int ERROR_CODE_INPUT_STREAM_THREAD = 6;
    /**
     * 视频流的udp ping
     */
    public static final int ERROR_CODE_VIDEO_UDP_PING_THREAD = 7;
    /**
     * 鼠标的udp ping
     */
    public static final int ERROR_CODE_MOUSE_STREAM_PING_THREAD = 8;
    /**
     * 控制流的发送文字键盘的线程
     */
    public static final int ERROR_CODE_CONTROL_STREAM_WORD_KEYBOARD_THREAD = 6;
    /**
     * 控制流的发送文字键盘的线程
     */
    public static final int ERROR_CODE_CONTROL_STREAM_SEND_WORD_KEYBOARD = 9;


    /**
     * Set only by the constructor; it is one of the ERROR_CODE_* values above or whatever int the
     * thrower passes.
     */
    private int errorCode;

    /**
     * Calls the superclass's no-argument constructor, so getMessage() returns null and the code is
     * the only detail carried.
     */
    public NvInterruptedException(int code) {
        this.errorCode = code;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
