/*
 * Carries a numeric connection error code through I/O error paths as an IOException, together with
 * a user-facing message. The three-argument constructor does all the work: when an application
 * context is available it replaces the caller's message with a localized string resource for
 * selected codes, otherwise it builds a plain "Code: N" text. In develop mode an extra declaration
 * is appended. getMessage and getErrorCode then return these stored values.
 */
package com.lornelia.base.communication.dlstream.exception;

import android.text.TextUtils;

import com.lornelia.base.components.AppInfo;
import com.lornelia.gamestream.core.R;

import java.io.IOException;

/**
 * Codes are grouped by hundreds per subsystem: 1xx ENet/UDP connection, 2xx verification, 3xx
 * decoder, 4xx audio, 5xx control, 6xx input, 7xx video, 8xx mouse, 9xx reconnect results.
 */
public class NvConnException extends IOException {

    /**
     * NV_CONN_EXCEPTION_TAB
     */
    public final static int NV_CONN_DEFAULT_ERROR_CODE = 100; //默认异常

    /**
     * NV_CONN_EXCEPTION_TAB
     */
    public final static int NV_CONN_EXCEPTION_UNABLE_CREATE_ENET_CLIENT = 101; //无法创建ENET客户端
    public final static int NV_CONN_EXCEPTION_UNABLE_TO_CONNECT_TO_UDP_PORT = 102; //无法连接到UDP端口
    /**
     * Has no text of its own; the constructor maps it to the same string resource as 102, so only
     * the code tells the network-test phase apart.
     */
    public final static int NV_CONN_EXCEPTION_UNABLE_TO_CONNECT_TO_UDP_PORT_TEST_NETWORK = 107; //无法连接到UDP端口 (仅限测网阶段)
    public final static int NV_CONN_EXCEPTION_ENET_CONNECTION_FAILED = 103; //ENet连接失败
    public final static int NV_CONN_EXCEPTION_RECEIVE_ENET_PACKET_TOO_LARGE = 104; //ENet数据包过大
    public final static int NV_CONN_EXCEPTION_FAILED_TO_RECEIVE_ENET_PACKET = 105; //无法接受ENet数据包
    public final static int NV_CONN_EXCEPTION_FAILED_TO_SEND_ENET_PACKET = 106; //无法发送ENet数据包

    /**
     * NV_CONN_VERIFICATION_TAB
     */
    public final static int NV_CONN_EXCEPTION_VERIFICATION_FAILED = 201; //安全验证-失败

    /**
     * NV_CONN_DECODER_TAB
     */
    public final static int NV_CONN_VIDEO_DECODER_FAILED_TO_INITIALIZE = 301; //视频解码器初始化失败

    /**
     * NV_CONN_AUDIO_TAB
     */
    public final static int NV_CONN_AUDIO_STREAM_RECEIVE = 401; //音频流-接受失败
    public final static int NV_CONN_AUDIO_STREAM_SEND = 402; //音频流-发送失败

    /**
     * NV_CONN_VIDEO_TAB
     */
    public final static int NV_CONN_VIDEO_STREAM_RECEIVE = 701; //视频流-接收失败
    public final static int NV_CONN_VIDEO_STREAM_SEND = 702; //视频流-发送失败
    /**
     * Gets its own timeout string in the constructor, separate from the plain receive failure 701.
     */
    public final static int NV_CONN_VIDEO_STREAM_TIMEOUT = 703; //视频流-数据接受超时

    /**
     * NV_CONN_MOUSE_TAB
     */
    public final static int NV_CONN_MOUSE_STREAM_RECEIVE = 801; //鼠标流-接收失败
    public final static int NV_CONN_MOUSE_STREAM_SEND = 802; //鼠标流-发送失败
    public final static int NV_CONN_MOUSE_STREAM_CONNECT = 803; //鼠标流-连接失败

    /**
     * NV_CONN_INPUT_TAB
     */
    public final static int NV_CONN_INPUT_STREAM_SEND = 601; //输入流-发送失败

    /**
     * NV_CONN_CONTROL_TAB
     */
    public final static int NV_CONN_CONTROL_STREAM_SEND_LOSS_STATE = 501; //控制流-发送失败
    public final static int NV_CONN_CONTROL_STREAM_RESYNC = 502; //控制流-重新同步
    public final static int NV_CONN_CONTROL_STREAM_TEST_NETWORK_DELAY = 503; //控制流-测网延迟
    public final static int NV_CONN_CONTROL_STREAM_WORD_KEYBOARD = 504; //控制流-动词键盘


    /**
     * NV_CONN_EXCEPTION_RECONNECT_TAB
     */
    public final static int NV_CONN_EXCEPTION_RECONNECT = 901; //重连检测返回结果
    /**
     * Neither 901 nor 902 has a branch in the constructor, so with a context present the message
     * passed by the caller is kept unchanged.
     */
    public final static int NV_CONN_EXCEPTION_NEED_REPAIR = 902; //重连上报修复返回结果

    /**
     * Set only in the three-argument constructor; there is no setter, so the code is fixed for the
     * exception's lifetime.
     */
    private int mErrorCode;
    /**
     * Holds the final text; Throwable's own detail message is never set because the constructor
     * relies on the implicit no-argument super().
     */
    private String mErrorMessage;
    /**
     * With a context, a mapped code such as 104 yields its localized string, while an unmapped
     * code such as 100 leaves the message empty; without a context the result is "Code: 104".
     */
    public NvConnException(int errorCode) {
        this("", errorCode, "");

    }

    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public String getMessage() {
        // Returns the stored text rather than Throwable's detail message, so getLocalizedMessage
        // and toString also show it through their default delegation.
        return mErrorMessage;
    }

    /**
     * The caller's message survives only for codes the three-argument constructor does not map and
     * only when a context exists.
     */
    public NvConnException(String errorMessage, int errorCode) {
        this(errorMessage, errorCode,"");
    }

    public NvConnException(String errorMessage, int errorCode,String errorDeclaration) {
        mErrorMessage = errorMessage;
        mErrorCode = errorCode;
        // Resource lookup needs a context; without one every code, mapped or not, ends up with
        // "Code: " plus the number, discarding the caller's message.
        if (AppInfo.getContext() != null) {
            // Each matching branch overwrites the caller's message. Codes that match no branch,
            // such as 100, 201's neighbours 402, 502 or 601, keep the message passed in, which may
            // be empty or null.
            if (NV_CONN_EXCEPTION_UNABLE_CREATE_ENET_CLIENT == errorCode) {
                mErrorMessage = AppInfo.getContext().getResources().getString(R.string.nv_conn_exception_unable_create_enet_client);
            } else if (NV_CONN_EXCEPTION_UNABLE_TO_CONNECT_TO_UDP_PORT == errorCode) {
                mErrorMessage = AppInfo.getContext().getResources().getString(R.string.nv_conn_exception_unable_to_connection_udp_port);
            }else if(NV_CONN_EXCEPTION_UNABLE_TO_CONNECT_TO_UDP_PORT_TEST_NETWORK == errorCode) {
                mErrorMessage = AppInfo.getContext().getResources().getString(R.string.nv_conn_exception_unable_to_connection_udp_port);
            } else if (NV_CONN_EXCEPTION_ENET_CONNECTION_FAILED == errorCode) {
                mErrorMessage = AppInfo.getContext().getResources().getString(R.string.nv_conn_exception_enet_connection_failed);
            } else if (NV_CONN_EXCEPTION_RECEIVE_ENET_PACKET_TOO_LARGE == errorCode) {
                mErrorMessage = AppInfo.getContext().getResources().getString(R.string.nv_conn_exception_receive_enet_packet_too_large);
            } else if (NV_CONN_EXCEPTION_FAILED_TO_RECEIVE_ENET_PACKET == errorCode) {
                mErrorMessage = AppInfo.getContext().getResources().getString(R.string.nv_conn_exception_failed_to_recieve_enet_packet);
            } else if (NV_CONN_EXCEPTION_FAILED_TO_SEND_ENET_PACKET == errorCode) {
                mErrorMessage = AppInfo.getContext().getResources().getString(R.string.nv_conn_exception_failed_to_send_enet_packet);
            } else if (NV_CONN_EXCEPTION_VERIFICATION_FAILED == errorCode) {
                mErrorMessage = AppInfo.getContext().getResources().getString(R.string.nv_conn_exception_verification_failed);
            } else if (NV_CONN_VIDEO_DECODER_FAILED_TO_INITIALIZE == errorCode) {
                mErrorMessage = AppInfo.getContext().getResources().getString(R.string.nv_conn_exception_video_decoder_failed_to_initialize_tip);
            } else if (NV_CONN_AUDIO_STREAM_RECEIVE == errorCode) {
                mErrorMessage = AppInfo.getContext().getResources().getString(R.string.nv_conn_exception_audio_recive_failed);
            } else if (NV_CONN_VIDEO_STREAM_RECEIVE == errorCode) {
                mErrorMessage = AppInfo.getContext().getResources().getString(R.string.nv_conn_exception_video_recive_failed);
            }else if(NV_CONN_VIDEO_STREAM_TIMEOUT == errorCode) {
                mErrorMessage = AppInfo.getContext().getResources().getString(R.string.nv_conn_exception_video_recive_timeout);
            } else if (NV_CONN_MOUSE_STREAM_RECEIVE == errorCode) {
                mErrorMessage = AppInfo.getContext().getResources().getString(R.string.nv_conn_exception_unable_create_enet_client);
            } else if (NV_CONN_CONTROL_STREAM_WORD_KEYBOARD == errorCode) {
                mErrorMessage = AppInfo.getContext().getResources().getString(R.string.nv_conn_exception_unable_create_enet_client);
            }
        } else {
            // For example, code 703 with no context gives "Code: 703".
            mErrorMessage = "Code: "+ errorCode;
        }
        // The declaration is concatenated with no separator, so "Code: 103" plus "timeout" becomes
        // "Code: 103timeout". An empty or null declaration adds nothing, and outside develop mode
        // it is dropped entirely.
        if (AppInfo.isDevelopMode() && !TextUtils.isEmpty(errorDeclaration)) {
            mErrorMessage += errorDeclaration;
        }
    }
}
