/*
 * Sends one statistics record per call: startStatistics runs a new thread that connects to port
 * 5805 on the host, writes a single frame and closes the socket. The frame holds a little-endian
 * int length, the fixed mark 2560, a one-byte data type, the message bytes and a trailing zero
 * byte. Connect and write failures start a fresh thread through startStatistics until either fail
 * counter reaches three, after which calls do nothing. No result is reported to the caller.
 */
package com.lornelia.gamestream.core.task;

import com.lornelia.gamestream.core.utils.GSLog;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class StatisticsSender {
    private Socket socket;
    private int connectFailCount = 0;//连续三次连接不上不进行重连了
    private int sendFailCount = 0;//发送失败三次不进行重连了
    private String host;
    private int dataLength;
    private ByteBuffer sendBuffer;//发送统计信息的buffer
    private ByteBuffer payloadBuffer;//发送的数据实体

    private Thread sendThread;
    private byte dataType;

    /**
     * 配置连接后发送的消息
     */
    public StatisticsSender(String host, String msg, byte dataType) {
        this.host = host;
        // The length counts the message's bytes (as sent) plus one terminating byte, so even an
        // empty message gives 1.
        dataLength = msg.getBytes().length + 1;
        // The put into the send buffer advances this buffer's position, so a retry must rewind it
        // first.
        payloadBuffer = ByteBuffer.wrap(msg.getBytes()).order(ByteOrder.LITTLE_ENDIAN);
        this.dataType = dataType;
    }

    public void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
                socket = null;
            } catch (IOException pE) {
                GSLog.info("BY000SendStatisticsToServer socket close IOException = " + pE.getMessage());
            }
        }
    }

    /**
     * Does nothing once three consecutive connect failures or three consecutive send failures have
     * been counted; otherwise each call starts a new sending thread.
     */
    public void startStatistics() {
        if (connectFailCount < 3 && sendFailCount < 3) {
            sendThread = new Thread(new SendTask());//在此线程中进行网络连接和获取输出流操作
            sendThread.start();
        }
    }

    private void stopSendThread() {
        closeSocket();
        if (sendThread != null) {
            sendThread.interrupt();
            sendThread = null;
        }
    }

    private class SendTask implements Runnable {
        private OutputStream outputStream = null;
        private DataOutputStream dataOutputStream = null;

        @Override
        public void run() {
            try {
                // The port is fixed, and only the host comes from the constructor.
                socket = new Socket(host, 5805);
            } catch (IOException pE) {
                connectFailCount++;
                stopSendThread();
                startStatistics();
                GSLog.info("BY000SendStatisticsToServer connect error.");
                return;
            }
            connectFailCount = 0;
            try {
                socket.setSoTimeout(5000);
            } catch (SocketException pE) {
                stopSendThread();
                startStatistics();
                GSLog.info("BY000SendStatisticsToServer time out");
                return;
            }
            try {
                if (sendBuffer != null) {
                    sendBuffer.clear();
                }
                // 数据格式：
                // 消息体长度      消息标记    消息类型  日志内容
                // length(int)    short       1byte    data[]
                sendBuffer = ByteBuffer.allocate(6 + dataLength + 1).order(ByteOrder.LITTLE_ENDIAN);
                // The length field counts the type byte, the message and the trailing zero. For
                // "hi" dataLength is 3, the field holds 4, and the buffer is 10 bytes (4 + 2 + 1 +
                // 2 + 1), with the last byte left zero by allocate.
                sendBuffer.putInt(dataLength + 1);
                sendBuffer.putShort((short) 2560);
                sendBuffer.put(dataType);
                sendBuffer.put(payloadBuffer);
            } catch (BufferOverflowException pE) {
                if (sendBuffer != null) {
                    sendBuffer.clear();
                }
                sendBuffer = ByteBuffer.allocate((6 + dataLength + 1) * 2).order(ByteOrder.LITTLE_ENDIAN);
                sendBuffer.putInt(dataLength + 1);
                sendBuffer.putShort((short) 2560);
                sendBuffer.put(dataType);
                sendBuffer.put(payloadBuffer);
            }
            try {
                outputStream = socket.getOutputStream();
                // array() sends the whole backing array, including the zero byte left unwritten at
                // its end.
                outputStream.write(sendBuffer.array());//写信息
                outputStream.flush();//将流中数据立即刷出
                sendFailCount = 0;
                GSLog.info("BY000SendStatisticsToServer send success ");
            } catch (IOException pIOException) {
                sendFailCount++;
                stopSendThread();
                // The earlier put moved the payload to its end; rewinding lets the retried frame
                // contain the message again.
                payloadBuffer.rewind();
                startStatistics();
                GSLog.info("BY000SendStatisticsToServer Exception = " + pIOException.getMessage());
            } finally {
                // Runs after both success and failure and closes the stream and the socket, so
                // every frame uses its own connection.
                try {
                    if (dataOutputStream != null) {
                        dataOutputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    closeSocket();
                } catch (IOException pE) {
                    GSLog.info("BY000SendStatisticsToServer IOException = " + pE.getMessage());
                }
            }
        }
    }
}
