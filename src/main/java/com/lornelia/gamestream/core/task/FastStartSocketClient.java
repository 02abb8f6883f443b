/*
 * Keeps a TCP session with a host: a worker thread connects and writes one frame made of a 4-byte
 * little-endian length, a 2-byte type and the message bytes. A read thread then parses framed
 * replies while a heartbeat thread resends a fixed 6-byte frame every second. Connect or send
 * failures restart the whole sequence through start() until either fail counter reaches three,
 * after which the handler gets code 101. The threads share the socket streams and the isRunning
 * flag, and closeSocket or interruptThread clear that flag to end their loops. Replies are
 * decrypted, parsed as JSON and posted to the handler with their state as the message code.
 */
package com.lornelia.gamestream.core.task;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.base.util.eventbus.org.greenrobot.Subscribe;
import com.lornelia.base.util.eventbus.org.greenrobot.ThreadMode;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.lornelia.dlbaselib.util.GsonUtil;
import com.lornelia.dlbaselib.util.MyLog;
import com.lornelia.gamestream.core.bean.FastStartReplay;
import com.lornelia.gamestream.core.bean.LifeCycleBean;
import com.lornelia.gamestream.core.ui.gamestream.FastLoginHandler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FastStartSocketClient {
    private Socket socket;
    private BufferedInputStream inputStream;
    private BufferedOutputStream outputStream;
    private Handler handler;
    private String host;
    private int port;
    /**
     * Type written in the first frame: 2561 from the handshake constructor, 2562 from the message
     * constructor; the read thread also checks it to decide whether a read failure is reported.
     */
    private short messageType;//第一次连接2561，发送游戏账号2562
    /**
     * Six bytes, a zero length followed by a type, sent unchanged each second by the heartbeat
     * thread.
     */
    private ByteBuffer heartbeatBuffer;
    private ByteBuffer sendBuffer;//发送游戏账号信息的buffer
    private ByteBuffer payloadBuffer;//发送的数据实体
    private Thread readThread;
    private Thread heartbeatThread;
    private Thread connectThread;
    private int payloadLength;
    private int connectFailCount = 0;//连续三次连接不上不进行重连了
    private int sendFailCount = 0;//发送失败三次不进行重连了
    /**
     * Loop condition for the read and heartbeat threads; closeSocket and interruptThread clear it,
     * and each successful connect sets it again.
     */
    private boolean isRunning = true;

    //发送头和消息类型,第一次连接发送,消息类型为固定值2561
    public FastStartSocketClient(String host, int port, String msg, Handler handler) {
        MyLog.d("BY000", "SendGameAccountToServer new host = " + host + " ,port = " + port);
        this.host = host;
        this.port = port;
        // Zero for an empty message, otherwise the message's byte count plus one, so the frame
        // ends with an extra zero byte; for "abc" it is 4 and the first frame is 10 bytes.
        payloadLength = msg.length() == 0 ? 0 : msg.getBytes().length + 1;
        payloadBuffer = ByteBuffer.wrap(msg.getBytes()).order(ByteOrder.LITTLE_ENDIAN);///给ByteBuffer添加字节，然后 返回这个ByteBuffer
        this.handler = handler;
        FastLoginHandler.tipsShowing = true;
        initHandshakeBuffer();//初始化头数据
        // Registers for lifecycle events so a STOP_CYCLE event tears the connection down;
        // closeSocket unregisters and start registers again.
        EventBus.getDefault().register(this);
    }

    //连接后发送msg给服务器,传入的消息类型放在心跳包中
    public FastStartSocketClient(String host, int port, short type, String msg, Handler handler) {
        MyLog.d("BY000", "SendGameAccountToServer new host = " + host + " ,type = " + type + " ,port = " + port);
        this.host = host;
        this.port = port;
        payloadLength = msg.length() == 0 ? 0 : msg.getBytes().length + 1;
        payloadBuffer = ByteBuffer.wrap(msg.getBytes()).order(ByteOrder.LITTLE_ENDIAN);
        this.handler = handler;
        FastLoginHandler.tipsShowing = false;
        // Unlike the handshake constructor, the given type goes only into the heartbeat frame,
        // while the first frame always carries 2562.
        initMessageBuffer(type);
        EventBus.getDefault().register(this);
    }


    /**
     * Besides closing the socket, it clears isRunning so both worker loops stop at their next
     * check and unregisters from the event bus; every retry path calls it before start() registers
     * again.
     */
    public void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
                socket = null;
            } catch (IOException pE) {
                MyLog.d("BY000", "SendGameAccountToServer socket close IOException = " + pE.getMessage());
            }
        }
        isRunning = false;
        MyLog.d("BY000", "closeSocket isRunning false");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread; only a STOP_CYCLE event is handled, and it closes the socket before
     * interrupting the worker threads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLiftCycle(LifeCycleBean cycleBean) {
        if (LifeCycleBean.STOP_CYCLE.equals(cycleBean.getCycleType())) {
            closeSocket();
            interruptThread();
        }
    }

    /**
     * Interrupting the heartbeat thread wakes its one-second sleep, and its finally block then
     * closes both streams, which also closes the socket.
     */
    public void interruptThread() {
        stopHeartbeatThread();
        stopReadThread();
        isRunning = false;
        MyLog.d("BY000", "interruptThread isRunning false");
    }

    /**
     * Each call starts a fresh connect thread, and failures in ConnectTask call back into start(),
     * so retries go on until three consecutive connect failures or three consecutive send
     * failures; then all threads are stopped and the handler gets code 101.
     */
    public void start() {
        if (connectFailCount < 3 && sendFailCount < 3) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            connectThread = new Thread(new ConnectTask());//在此线程中进行网络连接和获取输入输出流操作
            connectThread.start();
        } else {
            stopConnectThread();
            interruptThread();
            notifyHandler(101);
        }
    }

    private void stopReadThread() {
        if (readThread != null) {
            readThread.interrupt();
            readThread = null;
        }
    }

    private void stopHeartbeatThread() {
        if (heartbeatThread != null) {
            heartbeatThread.interrupt();
            heartbeatThread = null;
        }
    }

    private void initHandshakeBuffer() {
        heartbeatBuffer = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN);//6字节心跳包，小端字节序
        // The length field is zero, so the heartbeat frame carries no payload.
        heartbeatBuffer.putInt(0);
        heartbeatBuffer.putShort((short) 2561);
        messageType = 2561;
    }

    private void initMessageBuffer(short type) {
        heartbeatBuffer = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN);
        heartbeatBuffer.putInt(0);
        heartbeatBuffer.putShort(type);
        messageType = 2562;
    }

    private void stopConnectThread() {
        closeSocket();
        if (connectThread != null) {
            connectThread.interrupt();
            connectThread = null;
        }
    }

    /**
     * The reply's state becomes the message code and the reply itself travels as the message
     * object.
     */
    private void notifyReplay(FastStartReplay replay) {//发消息，通知接口
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = replay.getState();
            message.obj = replay;
            handler.sendMessage(message);
        }
    }

    /**
     * Sends a bare code with no object: 100 for a heartbeat write failure, 101 when retries are
     * exhausted.
     */
    private void notifyHandler(int state) {//发消息，通知接口
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = state;
            handler.sendMessage(message);
        }
    }

    /**
     * Connects, builds the first frame from the current payloadBuffer position, starts the reader,
     * writes the frame and only then starts the heartbeat thread.
     */
    private class ConnectTask implements Runnable {//连接线程
        @Override
        public void run() {
            try {
                socket = new Socket(host, port);
            } catch (IOException pIOException) {
                // The counter resets only after a successful connect, so only consecutive failures
                // add up to the limit of three.
                connectFailCount++;
                stopConnectThread();
                start();
                MyLog.d("BY000", "SendGameAccountToServer connect error : " + pIOException.getMessage());
                return;
            }
            connectFailCount = 0;
            isRunning = true;
            try {
                // allocate zero-fills, so with a non-empty message the extra byte counted in
                // payloadLength stays zero at the end of the frame.
                sendBuffer = ByteBuffer.allocate(6 + payloadLength).order(ByteOrder.LITTLE_ENDIAN);
                sendBuffer.putInt(payloadLength);
                sendBuffer.putShort(messageType);
                sendBuffer.put(payloadBuffer);
            } catch (BufferOverflowException pE) {
                sendBuffer.clear();//清除Buffer，一般用在准备重新写入处理
                sendBuffer = ByteBuffer.allocate(6 + payloadLength + 1).order(ByteOrder.LITTLE_ENDIAN);
                sendBuffer.putInt(payloadLength);
                sendBuffer.putShort(messageType);
                sendBuffer.put(payloadBuffer);
            }
            try {
                inputStream = new BufferedInputStream(socket.getInputStream());
                outputStream = new BufferedOutputStream(socket.getOutputStream());
                // The reader starts before the first frame is written, so it is already waiting
                // when the server answers.
                readThread = new ReadThread();
                readThread.start();//进行读操作
                // array() writes the whole backing array regardless of position, which is exactly
                // the 6 + payloadLength bytes allocated.
                outputStream.write(sendBuffer.array());//写信息
                outputStream.flush();//将流中数据立即刷出
                sendFailCount = 0;
                MyLog.d("BY000", "SendGameAccountToServer send success ");
                heartbeatThread = new HeartbeatThread(outputStream);
                heartbeatThread.start();//连接成功后，启动心跳包线程
            } catch (IOException pIOException) {
                sendFailCount++;
                stopConnectThread();
                // The earlier put moved payloadBuffer to its end; rewinding lets the retried frame
                // contain the message again.
                payloadBuffer.rewind();
                start();
                MyLog.d("BY000", "SendGameAccountToServer Exception = " + pIOException.getMessage());
            }
        }
    }

    /**
     * Resends heartbeatBuffer every second through the stream handed over at creation, until
     * isRunning is cleared, a write fails or the thread is interrupted.
     */
    private class HeartbeatThread extends Thread {
        private BufferedOutputStream outputStream1 = null;

        private HeartbeatThread(BufferedOutputStream outputStream) {
            this.outputStream1 = outputStream;
        }

        @Override
        public void run() {
            try {
                while (isRunning) {
                    outputStream1.write(heartbeatBuffer.array());
                    outputStream1.flush();
                    sleep(1000L);
                    MyLog.d("BY000", "heard... ");
                }
            } catch (IOException pE) {
                // A heartbeat write failure ends the session and reports code 100 without
                // retrying.
                closeSocket();
                interruptThread();
                notifyHandler(100);
                MyLog.d("BY000", "SendGameAccountToServer heart Exception = " + pE.getMessage());
            } catch (InterruptedException pE) {
                MyLog.d("BY000", "SendGameAccountToServer heart InterruptedException = " + pE.getMessage());
            } finally {
                // Closing the streams on every exit also closes the socket, which makes the read
                // thread's blocking read fail and end.
                try {
                    if (outputStream1 != null) {
                        outputStream1.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException pE) {
                    MyLog.d("BY000", "SendGameAccountToServer heart IOException = " + pE.getMessage());
                }
            }
        }
    }

    /**
     * Parses frames made of a 6-byte little-endian header (int payload length, then short type)
     * followed by the payload, until isRunning is cleared or the stream fails.
     */
    private class ReadThread extends Thread {
        @Override
        public void run() {
            byte[] msgHeader = new byte[6];
            try {
                while (inputStream != null && isRunning) {
                    // The 6 header bytes are read in full; end of stream ends the loop through the
                    // IOException path.
                    int headerRead = 0;
                    while (headerRead < msgHeader.length) {
                        int n = inputStream.read(msgHeader, headerRead, msgHeader.length - headerRead);
                        if (n < 0) {
                            throw new IOException("end of stream");
                        }
                        headerRead += n;
                    }
                    ByteBuffer dataHeadBytes = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN);
                    dataHeadBytes.put(msgHeader);
                    dataHeadBytes.position(0);
                    // For header bytes 05 00 00 00 01 0A the length is 5 and the type is 0x0A01,
                    // which is 2561.
                    int payload = dataHeadBytes.getInt();//获取payload信息
                    if (payload < 0) {
                        throw new IOException("invalid payload length: " + payload);
                    }
                    short realType = dataHeadBytes.getShort();//消息类型
                    String msgTemp;
                    // Frames of other types are skipped after their payload is read and dropped.
                    if (realType == 2561 || realType == 2562) {
                        byte[] buf = readPayload(payload);//读取到的数据放入buf
                        // The payload is decoded with the platform default charset before
                        // decryption, and the decrypted text is handed on for JSON parsing.
                        msgTemp = new String(buf);
                        msgTemp = EncryptUtil.decryptAES(msgTemp, "AES_KEY_PLACEHOLDER");
                        handleReplay(msgTemp);
                    } else {
                        readPayload(payload);
                    }
                }
            } catch (IOException pE) {
                MyLog.d("BY000", "SendGameAccountToServer ReadThread IOException = " + pE.getMessage() + " , " + pE.toString());
                // A read failure is reported as code 2 only for sessions built with the message
                // constructor; handshake sessions end without a report.
                if (messageType == 2562) {
                    if (handler != null) {
                        Message msg = handler.obtainMessage();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                }
            }
        }

        /**
         * Reads up to length bytes in chunks of at most 8192, so 20000 is read as 8192, 8192 and
         * 3616. At end of stream it returns what it has so far, and the next header read then
         * fails.
         */
        private byte[] readPayload(int length) throws IOException {
            byte[] chunk = new byte[8192];
            ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, chunk.length));
            int remaining = length;
            while (remaining > 0) {
                int n = inputStream.read(chunk, 0, Math.min(chunk.length, remaining));
                if (n < 0) {
                    break;
                }
                out.write(chunk, 0, n);
                remaining -= n;
            }
            return out.toByteArray();
        }

        /**
         * Empty text or JSON that cannot be parsed is dropped. States 0 and 2 close the connection
         * and stop both threads before the reply is forwarded, while other states leave the
         * session running.
         */
        private void handleReplay(String msg) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            FastStartReplay replay = GsonUtil.GsonToBean(msg, FastStartReplay.class);
            if (replay == null) {
                return;
            }
            int state = replay.getState();
            if (state == 0 || state == 2) {
                stopConnectThread();
                interruptThread();
            }
            notifyReplay(replay);
        }
    }
}
