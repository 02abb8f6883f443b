/*
 * Keeps a WebSocket session alive and decodes the frames it receives. Outgoing JSON is
 * AES-encrypted and sent as a 4-byte length prefix followed by the ciphertext; incoming frames
 * have the prefix stripped, are decrypted, and are parsed. A handled message is acknowledged by
 * msgId and its payload is sorted into a map by type. After each connect callback, a background
 * thread sends a heartbeat every 30 s and reconnects, through connect(), when the close code or
 * the keep-alive timestamps call for it. The close code and timestamps are shared between the
 * socket callbacks and that thread.
 */
package com.lornelia.base.communication.websocket.business;

import android.text.TextUtils;

import com.lornelia.base.communication.websocket.AbstractWebSocketHandleStub;
import com.lornelia.base.communication.websocket.WebSocketHelper;
import com.lornelia.dlbaselib.util.GsonUtil;
import com.lornelia.dlbaselib.util.WebSocketAESUtil;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.widget.messageview.RadioMsgHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.Proxy;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

public class WebSocketHandle extends AbstractWebSocketHandleStub {
    private static final String TAG = "websocketHandle ";
    private static final int HEART_INTERVAL_TIME = 30 * 1000;//30s
    private static final int KEEP_ALIVE_TIME_OUT = 180 * 1000;//180s
    private static final String KEEP_ALIVE_DATA = "{\"cmd\":\"heart\",\"data\":{},\"ext\":{}}";
    private static final String REPLY_MSG_ID_DATA = "{\"cmd\":\"rollAck\", \"data\":{}, \"ext\":{\"msgId\":%s}}";
    private static final int RECONNECT_COUNT = 6; // 重连次数
    public static final String MSG_TYPE_RECHARGE_GUIDE = "recharge_guide";
    public static final String MSG_TYPE_PUSH_RADIO = "push-radio";
    /**
     * Set 4 length
     */
    private static final int LENGTH_COUNT = 4;
    /**
     * Owns the socket and calls back into this handle; it is built once in the constructor and
     * reused by every reconnect.
     */
    private WebSocketClientWrapperIp mWebSocketClientWrapper;
    private Thread mKeepAliveThread;
    private boolean isRunning = false;
    private String mConnectIp;

    /**
     * Written by onClseInBackground and cleared by handleConnect; the keep-alive thread reads it
     * to choose between its two reconnect paths.
     */
    private int mCloseCode;
    /** Receive keep alive time */
    private long mLastReceiveKeepAliveTime;
    /** Send keep alive time*/
    private long mLastSendKeepAliveTime;
    /**
     * Counts reconnects on the close-code path; it is reset to 0 only after a heartbeat is sent on
     * the normal path.
     */
    private int mReconectCount;

    public WebSocketHandle() {
        mWebSocketClientWrapper = new WebSocketClientWrapperIp();
        mWebSocketClientWrapper.setWebSocketHandleStub(this);
        // Library-level retries are off because reconnects are driven by the keep-alive thread;
        // release builds also bypass any system proxy.
        OkHttpClient okHttpClient = GSLog.mIsDebug ? new OkHttpClient.Builder().retryOnConnectionFailure(false).build()
                : new OkHttpClient.Builder().retryOnConnectionFailure(false).proxy(Proxy.NO_PROXY).build();
        mWebSocketClientWrapper.initOkhttpClient(okHttpClient);
    }

    /**
     * Send message
     *
     * @param msg plain message, encrypted and length-prefixed before sending
     */
    private void send(String msg) {
        GSLog.info(TAG + "send msg = " + msg);
        String jsonEncryptMsg = WebSocketAESUtil.encryptAES(msg);
        // The buffer holds the prefix plus the body, e.g. a 24-character ciphertext gives a
        // 28-byte frame whose first 4 bytes hold 24 in big-endian order.
        ByteBuffer byteBuffer = ByteBuffer.allocate(jsonEncryptMsg.length() + LENGTH_COUNT);
        byteBuffer.putInt(jsonEncryptMsg.length());
        byteBuffer.put(jsonEncryptMsg.getBytes());
        boolean isConnect = mWebSocketClientWrapper.send(ByteString.of(byteBuffer.array()));
        GSLog.info(TAG + "send isConnect = " + isConnect);
        // A successful send stamps the receive time, so needReconnect measures against the latest
        // outgoing frame as well as received ones.
        if (isConnect) {
            mLastReceiveKeepAliveTime = System.currentTimeMillis();
        }
    }

    /**
     * Reply received message
     *
     * @param msgId Received message Id
     */
    private void sendReplyMsg(String msgId) {
        GSLog.info(TAG + "sendReplyMsg : " + String.format(REPLY_MSG_ID_DATA, msgId));
        send(String.format(REPLY_MSG_ID_DATA, msgId));
    }

    /**
     * The thread object is created once and reused; disConnect nulls it so the next connect
     * callback builds a fresh one.
     */
    private void startKeepAliveThread() {
        if (mKeepAliveThread == null) {
            mKeepAliveThread = new Thread() {
                @Override
                public void run() {
                    while (isRunning) {
                        try {
                            // An interrupt from disConnect ends the thread here instead of letting
                            // it act on a closed session.
                            Thread.sleep(HEART_INTERVAL_TIME);
                        } catch (InterruptedException e) {
                            return;
                        }
                        int closeCode = mCloseCode;
                        // Close code 7 or 8 takes a single reconnect attempt and then breaks out;
                        // a new keep-alive thread is expected from the next handleConnect.
                        if (closeCode == /*HTTP_STATUS_ERROR*/8 || closeCode == 7) {
                            if (mWebSocketClientWrapper.isConnected()) {
                                continue;
                            }
                            GSLog.info(TAG + " HTTP_STATUS_ERROR websocket reconnecting......" + closeCode);
                            // connect() calls disConnect first, which clears isRunning and nulls
                            // this thread's field, so the loop must not go on after this call.
                            connect(mConnectIp);
                            mReconectCount++;
                            // After the sixth reconnect on this path, isRunning is cleared.
                            if (mReconectCount == RECONNECT_COUNT) {
                                isRunning = false;
                                GSLog.info(TAG + " connect beyond max reconnect count");
                            }
                            break;
                        } else {
                            if (mWebSocketClientWrapper.hasConnected()) {
                                // Only checked once the wrapper reports it has connected; a stale
                                // session is replaced and the thread returns.
                                if (needReconnect()) {
                                    connect(mConnectIp);
                                    GSLog.info(TAG + " needReconnect websocket reconnecting......" + closeCode);
                                    return;
                                }
                                sendKeepAliveMessage();
                                mReconectCount = 0;
                            }
                        }
                    }
                }
            };
            mKeepAliveThread.setName("keepAliveThread");
        }
        if (!isRunning || !mKeepAliveThread.isAlive()) {
            isRunning = true;
            mKeepAliveThread.start();
        }
    }

    /**
     * Connect websocket
     *
     * @param host ip address and port
     */
    public void connect(String host) {
        // Tears down any current socket and keep-alive thread before the new URL is opened, so
        // only one session and one heartbeat thread exist.
        disConnect();
        mConnectIp = host;
        mWebSocketClientWrapper.connect(WebSocketHelper.getWssUrl(host));
        GSLog.info(TAG + "connect wssUrl : " + WebSocketHelper.getWssUrl(host));
    }

    public void disConnect() {
        GSLog.info(TAG + "websocket disconnect");
        mWebSocketClientWrapper.disConnect();
        // Zeroing the receive time makes needReconnect return false until the next successful
        // send.
        resetLastReceiveKeepAliveTime();
        isRunning = false;
        if (mKeepAliveThread != null) {
            mKeepAliveThread.interrupt();
        }
        mKeepAliveThread = null;
    }

    public WebSocketClientWrapperIp getWebSocketClientWrapper() {
        return mWebSocketClientWrapper;
    }

    /**
     * Websocket connected callback
     *
     * @param clientWrapper webSocket
     * @param response      http Response
     */
    @Override
    public void handleConnect( WebSocket clientWrapper,
                               Response response) {
        GSLog.info(TAG + "handleConnect");
        super.handleConnect(clientWrapper, response);
        // The heartbeat starts only after the server accepts the upgrade; the close code is
        // cleared afterwards so the thread's next tick takes the normal branch.
        startKeepAliveThread();
        mCloseCode = 0;
    }

    /**
     * Check need reconnect
     *
     * @return true : reconnect false : no reconnet
     */
    public boolean needReconnect() {
        GSLog.info(TAG + " websocket keepAlive diffTime " + (mLastSendKeepAliveTime - mLastReceiveKeepAliveTime));
        // Example: send at 200000 ms and receive at 10000 ms gives 190000 > 180000, so the result
        // is true. A zero receive time always gives false.
        return mLastReceiveKeepAliveTime != 0
                && Math.abs(mLastSendKeepAliveTime - mLastReceiveKeepAliveTime) > KEEP_ALIVE_TIME_OUT;
    }

    @Override
    public HashMap<String, Object> onClseInBackground(int code) {
        GSLog.info(TAG + "onClseInBackground code = " + code);
        // Only records the code for the keep-alive thread to act on; null means no message map is
        // produced for a close.
        mCloseCode = code;
        return null;
    }

    @Override
    public HashMap<String, Object> preProcessMessage(String originalData) {
        GSLog.info(TAG + "preProcessMessage0 ：originalData = " + originalData);
        HashMap<String, Object> map = new HashMap<>();
        WebSocketBean data = GsonUtil.GsonToBean(originalData, WebSocketBean.class);
        // Closes the wrapper directly and skips both the acknowledgement and the payload parsing.
        if (data != null && "invalid".equals(data.getCmd())) { // 数据无效 断开连接
            mWebSocketClientWrapper.disConnect();
            return map;
        }
        // A non-"0" msgId is acknowledged. A message without a payload then yields an empty result.
        if (data != null && data.getExt() != null && !"0".equals(data.getExt().getMsgId())) {
            sendReplyMsg(data.getExt().getMsgId());
        }
        // A missing bean, data or package returns the empty map.
        if (!(data != null && data.getData() != null && data.getData().getPackageX() != null)) {
            return map;
        }
        String packageStr = data.getData().getPackageX().toString();
        GSLog.info(TAG + "preProcessMessage payload = " + packageStr);
        try {
            // The package is re-serialised to a string and parsed again into a generic message
            // bean, because its shape depends on the type field.
            RadioMsgHelper.MessagBean<RadioMsgHelper.BaseBean> messagBean = new Gson()
                    .fromJson(packageStr, new TypeToken<RadioMsgHelper.MessagBean<RadioMsgHelper.BaseBean>>() {
                    }.getType());
            if (messagBean == null || TextUtils.isEmpty(messagBean.getType())) {
                return map;
            }
            // Only the two known types are put in the map, each under its own type name; any other
            // type leaves it empty.
            switch (messagBean.getType()) {
                case MSG_TYPE_PUSH_RADIO:
                    map.put(WebSocketHandle.MSG_TYPE_PUSH_RADIO, messagBean);
                    break;
                case MSG_TYPE_RECHARGE_GUIDE:
                    map.put(WebSocketHandle.MSG_TYPE_RECHARGE_GUIDE, messagBean);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            GSLog.info(TAG + "preProcessMessage exception : " + e.getMessage());
        }
        return map;
    }

    @Override
    public HashMap<String, Object> preProcessMessage(ByteString bytes) {
        GSLog.info(TAG + "preProcessMessage1 : " + bytes);
        byte[] b = bytes.toByteArray();
        // Drops the 4-byte length prefix written by send and treats the rest as the ciphertext
        // string.
        String s = new String(Arrays.copyOfRange(b, LENGTH_COUNT, b.length));
        return preProcessMessage(WebSocketAESUtil.decryptAES(s));
    }

    public void resetLastReceiveKeepAliveTime() {
        mLastReceiveKeepAliveTime = 0;
    }

    /**
     * The send timestamp is set after send(), so it is at or after the receive time that a
     * successful send stamps.
     */
    public void sendKeepAliveMessage() {
        send(KEEP_ALIVE_DATA);
        mLastSendKeepAliveTime = System.currentTimeMillis();
    }
}
