/*
 * Measures packet loss on a UDP video stream from mTargetHost. A low-priority thread sends a
 * 17-byte control datagram every 300 ms. Meanwhile a high-priority thread receives datagrams into
 * a ring of reusable VideoPacket slots, passes each one through an RtpTestReorderQueue and counts
 * the packets that come out. A received packet with control index 1 sets the expected total and
 * switches the sender from request datagrams to ping datagrams. The threads share flags, counters
 * and the last receive time through plain fields. The ping thread judges the outcome from that
 * time, reports a rounded loss percentage or a failure, then calls abort to stop both threads and
 * close the socket.
 */
package com.lornelia.base.communication.dlstream.av.video;

import android.text.TextUtils;

import com.lornelia.base.communication.dlstream.av.RtpTestReorderQueue;
import com.lornelia.gamestream.core.utils.GSLog;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedList;

public class VideoStreamTest {
    private static final String TAG = VideoStreamTest.class.getSimpleName();
    private String mTargetHost;
    private static final int TARGET_PORT = 58010;

    /**
     * Number of preallocated 1325-byte slots the receiver cycles through; a slot is refilled only
     * when its reference count is zero.
     */
    private static final int VIDEO_RING_SIZE = 384;
    /**
     * 64 × 4096 = 262144 bytes requested for the socket's receive buffer; the system may grant a
     * different size.
     */
    private static final int RTP_RECV_BUFFER = 64 * 4096;
    private static final int MAX_RTP_QUEUE_DELAY_MS = 10;

    /**
     * Before the first control-index-1 packet, the test fails once this many milliseconds pass
     * without a datagram.
     */
    private static final int RECV_TIMEOUT = 5000;
    /**
     * Once data has arrived, a gap this long with no datagram ends the test as a success.
     */
    private static final int RECV_COMPLETE_TIMEOUT = 1000;

    private LinkedList<Thread> threads = new LinkedList<>();
    private DatagramSocket rtp;
    /**
     * Makes abort run only once. It is never reset, so later abort calls on this object return
     * immediately.
     */
    private boolean aborting = false;
    /**
     * Set by the receive thread on a control-index-1 packet; the ping thread reads it to choose
     * both the datagram to send and the timeout to apply.
     */
    private boolean hasRecvData = false;
    private int framePerCount = 0;
    private int totalCount = 0;
    private int currentTotalCount = 0;

    private OnVideoStreamTestListener mListener;

    /**
     * Stamped when the receive thread starts and after each datagram; both ping-thread timeouts
     * are measured from it.
     */
    private long recvTimestamp;
    private float lossRate;

    public VideoStreamTest(String targetHost, OnVideoStreamTestListener listener) {
        mTargetHost = targetHost;
        mListener = listener;
        // An empty or null host makes the constructor throw, so no test object exists to start.
        if (TextUtils.isEmpty(mTargetHost)) {
            throw new IllegalArgumentException("targetHost is empty!");
        }
    }

    private void startReceiveThread() {
        Thread t = new Thread() {
            @Override
            public void run() {
                GSLog.info("VideoStreamTest startReceiveThread -0-");
                recvTimestamp = System.currentTimeMillis();

                VideoPacket[] packets = new VideoPacket[VIDEO_RING_SIZE];
                RtpTestReorderQueue queue = new RtpTestReorderQueue(16, MAX_RTP_QUEUE_DELAY_MS);
                RtpTestReorderQueue.RtpQueueStatus queueStatus;
                int currentPos = 0;
                for (int i = 0; i < VIDEO_RING_SIZE; i++) {
                    // Datagrams longer than 1325 bytes are truncated to the slot size by receive.
                    packets[i] = new VideoPacket(new byte[1325]);
                }

                DatagramPacket dp = new DatagramPacket(new byte[1], 1);

                while (!isInterrupted()) {
                    try {
                        byte[] buffer = packets[currentPos].getBuffer();
                        // receive shrinks the packet's length to the size of the datagram it got.
                        // Resetting the length to the full slot here keeps a short datagram from
                        // capping the next one.
                        dp.setData(buffer, 0, buffer.length);
                        // Blocks with no timeout until a datagram arrives or abort closes the
                        // socket, which makes this throw a SocketException.
                        rtp.receive(dp);
                        recvTimestamp = System.currentTimeMillis();
                        VideoPacket queuePacket = packets[currentPos];
                        queuePacket.init();
                        if (queuePacket.getControlIndex() == 1) {
                            hasRecvData = true;
                            framePerCount = queuePacket.getFramePerCount();
                            GSLog.info("VideoStreamTest -packetCount-> " + framePerCount);
                            // For example, framePerCount 12 gives 1200 expected packets. This is
                            // recomputed on every control-index-1 packet, while the received count
                            // is never reset.
                            totalCount = framePerCount * 100;
                            GSLog.info("VideoStreamTest -totalCount-> " + totalCount);
                        }

                        queueStatus = queue.addPacket(queuePacket);
                        if (queueStatus == RtpTestReorderQueue.RtpQueueStatus.HANDLE_IMMEDIATELY) {
                            GSLog.info("getControlIndex = " + queuePacket.getControlIndex());
                            GSLog.info("getFrameIndex = " + queuePacket.getFrameIndex());
                            GSLog.info("getRtpSequenceNumber = " + queuePacket.getRtpSequenceNumber());
                            currentTotalCount = currentTotalCount + 1;
                            // Float division: with 1200 expected and 1188 counted, (12 × 100) /
                            // 1200 = 1.0 percent. Before any control packet arrives, totalCount is
                            // 0, which gives infinity or NaN instead of an exception.
                            lossRate = ((float) (totalCount - currentTotalCount) * 100f) / ((float) totalCount);
                            GSLog.info("VideoStreamTest -lossRate-> " + lossRate);

                        } else if (queueStatus == RtpTestReorderQueue.RtpQueueStatus.QUEUED_PACKETS_READY) {
                            // Drains each packet the queue now releases until it returns null.
                            // Each one is dereferenced so its count drops and its slot can be
                            // refilled once the count reaches zero.
                            while ((queuePacket = (VideoPacket) queue.getQueuedPacket()) != null) {
                                GSLog.info("getControlIndex = " + queuePacket.getControlIndex());
                                GSLog.info("getFrameIndex = " + queuePacket.getFrameIndex());
                                currentTotalCount = currentTotalCount + 1;
                                lossRate = ((float) (totalCount - currentTotalCount) * 100f) / ((float) totalCount);
                                queuePacket.dereferencePacket();
                            }
                        }

                        // Searches forward for a free slot: from slot 5 it tries 6 to 383, then 0
                        // to 4, and takes the first with a reference count of zero.
                        int i = currentPos;
                        do {
                            i = (i + 1) % VIDEO_RING_SIZE;
                            // Getting back to the start means every other slot is held. The whole
                            // ring is then replaced with fresh packets, and currentPos stays where
                            // it was, now naming a new empty packet.
                            if (i == currentPos) {
                                GSLog.info("VideoStreamTest Packet ring wrapped around!");
                                for (int j = 0; j < VIDEO_RING_SIZE; j++) {
                                    packets[j] = new VideoPacket(new byte[1325]);
                                }
                                break;
                            }
                        } while (packets[i].getRefCount() != 0);
                        currentPos = i;

                    } catch (IOException e) {
                        GSLog.info("VideoStreamTest--rtp.recv-->1 " + e.getMessage());
                        if (isInterrupted()) {
                            break;
                        }
                        if (mListener != null) {
                            mListener.onTestFailed(e.getMessage());
                        }
                        // Any receive error ends the test; the socket error expected once the
                        // test stops is not reported.
                        abort();
                        break;
                    }
                }
            }
        };
        threads.add(t);
        t.setName("VideoTest - Receive");
        // Thread.NORM_PRIORITY is 5, so the receiver runs at 9 and the ping thread at 1.
        t.setPriority(Thread.NORM_PRIORITY + 4);
        t.start();
    }

    private void startUdpPingThread() {
        Thread t = new Thread() {
            @Override
            public void run() {
                InetSocketAddress rtpTarget = new InetSocketAddress(mTargetHost, TARGET_PORT);

                ControlPacket reqPingPkt = new ControlPacket();
                // Request datagram with control index 1; the ping built below differs only in
                // having control index 0.
                reqPingPkt.setControlIndex((byte) 1);
                reqPingPkt.setPacketType((byte) 0x0A);
                reqPingPkt.setStrategyType((byte) 0x01);
                // 1+2+2+2+1+1+8 = 17 bytes, exactly what the puts below fill. The buffer is never
                // flipped, so its limit stays at 17 and the whole array is sent.
                ByteBuffer reqPingBB = ByteBuffer.allocate(1 + 2 + 2 + 2 + 1 + 1 + 8).order(ByteOrder.LITTLE_ENDIAN);
                reqPingBB.putShort(reqPingPkt.getFrameIndex());
                reqPingBB.putShort(reqPingPkt.getPacketIndex());
                reqPingBB.putShort(reqPingPkt.getPacketCount());
                reqPingBB.put(reqPingPkt.getControlIndex());
                reqPingBB.put(reqPingPkt.getPacketType());
                reqPingBB.putLong(reqPingPkt.getRtpSequenceNumber());
                reqPingBB.put(reqPingPkt.getStrategyType());
                DatagramPacket reqPingDp = new DatagramPacket(reqPingBB.array(), reqPingBB.limit());
                try {
                    reqPingDp.setSocketAddress(rtpTarget);
                } catch (Exception e) {
                    mListener.onTestFailed(e.getMessage());
                    return;
                }

                ControlPacket pingPkt = new ControlPacket();
                pingPkt.setControlIndex((byte) 0);
                pingPkt.setPacketType((byte) 0x0A);
                pingPkt.setStrategyType((byte) 0x01);
                ByteBuffer pingBB = ByteBuffer.allocate(1 + 2 + 2 + 2 + 1 + 1 + 8).order(ByteOrder.LITTLE_ENDIAN);
                pingBB.putShort(pingPkt.getFrameIndex());
                pingBB.putShort(pingPkt.getPacketIndex());
                pingBB.putShort(pingPkt.getPacketCount());
                pingBB.put(pingPkt.getControlIndex());
                pingBB.put(pingPkt.getPacketType());
                pingBB.putLong(pingPkt.getRtpSequenceNumber());
                pingBB.put(pingPkt.getStrategyType());
                DatagramPacket pingDp = new DatagramPacket(pingBB.array(), pingBB.limit());
                try {
                    pingDp.setSocketAddress(rtpTarget);
                } catch (Exception e) {
                    mListener.onTestFailed(e.getMessage());
                    return;
                }

                while (!isInterrupted()) {
                    if (hasRecvData) {
                        if ((System.currentTimeMillis() - recvTimestamp) > RECV_COMPLETE_TIMEOUT) {
                            if (mListener != null) {
                                // abs covers counting more packets than expected: 1206 of 1200
                                // gives -0.5, which is reported as 0.5.
                                lossRate = Math.abs(lossRate);
                                BigDecimal bg = new BigDecimal(lossRate);
                                // Rounds half up to two decimals; for example, 1.23678 becomes
                                // 1.24.
                                float result = bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();//保留两位
                                mListener.onTestSuccess(result);
                            }
                            abort();
                            break;
                        }
                    } else {
                        // Until a control-index-1 packet arrives, any datagram still refreshes the
                        // stamp, so this fires only after 5 s of total silence.
                        if ((System.currentTimeMillis() - recvTimestamp) > RECV_TIMEOUT) {
                            if (mListener != null) {
                                mListener.onTestFailed("Time out");
                            }
                            abort();
                            break;
                        }
                    }

                    try {
                        // Requests repeat until the receive thread sees a control-index-1 packet;
                        // after that, pings are sent instead.
                        if (hasRecvData) {
                            rtp.send(pingDp);
                            GSLog.info("VideoStreamTest--rtp.send--> pingPacket");
                        } else {
                            rtp.send(reqPingDp);
                            GSLog.info("VideoStreamTest--rtp.send--> reqPingPacket");
                        }
                    } catch (IOException e) {
                        GSLog.info("VideoStreamTest--rtp.send-->0 " + e.getMessage());
                        if (mListener != null) {
                            mListener.onTestFailed(e.getMessage());
                        }
                        abort();
                        break;
                    }

                    try {
                        // An interrupt during this sleep, such as the one abort sends, is reported
                        // to the listener as a failure.
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        GSLog.info("VideoStreamTest--rtp.send-->1 " + e.getMessage());
                        if (mListener != null) {
                            mListener.onTestFailed(e.getMessage());
                        }
                        abort();
                        break;
                    }
                }

            }
        };
        threads.add(t);
        t.setName("VideoTest - Ping ");
        t.setPriority(Thread.NORM_PRIORITY - 4);
        t.start();
    }

    public void abort() {
        if (aborting)
            return;

        // Set before interrupting, so the threads' own calls to abort during shutdown return at
        // once.
        aborting = true;

        for (Thread t : threads) {
            t.interrupt();
        }

        if (rtp != null) {
            // Closing the socket is what frees a receive thread blocked in rtp.receive.
            rtp.close();
        }

        for (Thread t : threads) {
            if (t == Thread.currentThread()) {
                continue;
            }
            try {
                // The joins run in the calling thread; a test thread calling abort itself
                // skips joining itself.
                t.join();
            } catch (Exception ignored) {
            }
        }
        threads.clear();
    }

    //视频发送端口设置
    public void setupRtpSession() throws SocketException {
        // Binds to an ephemeral local port on the wildcard address; the same socket both sends and
        // receives.
        rtp = new DatagramSocket();
        rtp.setReceiveBufferSize(RTP_RECV_BUFFER);
    }

    public void startVideoStreamTest() {
        try {
            setupRtpSession();
        } catch (SocketException e) {
            if (mListener != null) {
                mListener.onTestFailed(e.getMessage());
            }
            return;
        }
        startReceiveThread();
        startUdpPingThread();
    }


    /**
     * Callbacks run on the test threads, or on the caller of startVideoStreamTest when the socket
     * cannot be created.
     */
    public interface OnVideoStreamTestListener {
        void onTestSuccess(float lossRate);

        void onTestFailed(String msg);
    }
}
