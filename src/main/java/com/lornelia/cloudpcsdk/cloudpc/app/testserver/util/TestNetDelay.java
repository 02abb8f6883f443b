/*
 * Measures latency and jitter to a list of servers by launching one background task per server.
 * Each task opens a connection and sends timestamped ping packets every 50 ms until 55 echoed
 * replies are collected. It then reduces those samples to a delay and a fluctuation value stored
 * on the server bean. setDataAndStart clears the shared cancel flag, copies the list into a queue
 * and drains it in start(), keeping every launched task so cancel() can reach it. Results reach
 * the listener from onPostExecute, on the main thread, only while the shared cancel flag is false.
 */
package com.lornelia.cloudpcsdk.cloudpc.app.testserver.util;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.lornelia.base.communication.dlstream.enet.EnetConnection;
import com.lornelia.base.communication.dlstream.exception.NvConnException;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.TestServerInfoNew;
import com.lornelia.cloudpcsdk.cloudpc.utils.FileLogger;
import com.lornelia.cloudpcsdk.sunmoonlib.util.DateHolder;
import com.lornelia.cloudpcsdk.sunmoonlib.util.LogUtil;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

public class TestNetDelay {
    private static final String TAG = "TestNetDelay";
    private OnTestNetDelayListener mListener;
    private int mTestServerCount;  //已完成测试的服务器数
    private int mAllServerCount;

    private Long mStartTestTime;
    private boolean mIsSynchroOperate = false;  //true 为串行、false为并行
    /**
     * Shared by every PingTask: stopTest on any one task sets this field, which makes all running
     * tasks leave their ping loops and suppresses all later results.
     */
    private boolean isCancel = false;
    private LinkedList<TestServerInfoNew.IdcListBean> mServerQueue = new LinkedList<>();
    /**
     * Holds every task launched since the last setData so cancel() can signal them; only setData
     * clears it.
     */
    private List<PingTask> mTestNetThreadList = new ArrayList<>();

    private void setData(List<TestServerInfoNew.IdcListBean> data) {
        mServerQueue.clear();
        List<PingTask> filter = new ArrayList<>();
        mServerQueue.addAll(data);
        mTestNetThreadList.clear();
    }

    public void cancel() {
        for (PingTask thread : mTestNetThreadList) {
            if (thread == null) {
                continue;
            }
            thread.stopTest();
        }
    }

    public List<PingTask> getmTestNetThreadList() {
        return mTestNetThreadList;
    }

    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    /**
     * Clearing the flag first matters because a previous cancel leaves it true, which would make
     * each new task return before its first ping.
     */
    public void setDataAndStart(List<TestServerInfoNew.IdcListBean> data) {
        setCancel(false);
        setData(data);
        start();
    }

    public void setOnTestNetDelayListener(OnTestNetDelayListener listener) {
        mListener = listener;
    }

    public void start() {
        FileLogger.writeLogFile("testDelay.txt", "\n\n网络测速-时长:---" + new DateHolder(System.currentTimeMillis()).toString() + "\n");
        mStartTestTime = System.currentTimeMillis();
        mTestServerCount = 0;
        // Taken before draining, because the poll loop below empties the queue.
        mAllServerCount = mServerQueue.size();
        // mIsSynchroOperate is false as initialized, so tasks run in parallel on the thread pool;
        // the serial executor would test servers one after another.
        final Executor executor = mIsSynchroOperate ? AsyncTask.SERIAL_EXECUTOR : AsyncTask.THREAD_POOL_EXECUTOR;
        // poll returns null once the queue is empty, which ends the loop, so a second start()
        // without new data launches nothing.
        while (true) {
            TestServerInfoNew.IdcListBean serverInfo = mServerQueue.poll();
            if (serverInfo == null) {
                return;
            }
            PingTask pingTask = new PingTask();
            mTestNetThreadList.add(pingTask);
            pingTask.executeOnExecutor(executor, serverInfo);
        }
    }

    class PingTask extends AsyncTask<TestServerInfoNew.IdcListBean, Object, TestServerInfoNew.IdcListBean> {
        private EnetConnection connection;
        private long startTime = 0;
        private long endTime = 0;
        private long sendTime = 0;
        private int sampleCount = 0;
        /**
         * 55 delay samples, read as 11 groups of 5 by calculateDelay; sampleCount is the next free
         * slot.
         */
        private int[] delays = new int[11 * 5];

        /**
         * With min true, sorts the given array in place and averages all but its last, largest
         * value: {3,1,2,9,5} becomes {1,2,3,5,9} and gives (1+2+3+5)/4 = 2 by integer division.
         * With min false it is the plain integer mean. A one-element array with min true throws
         * ArithmeticException.
         */
        private int calculateAverage(int[] data, boolean min) {
            if (data == null || data.length == 0) {
                return 0;
            }
            int sum = 0, average = 0;
            String calculate = "";
            if (min) {
                Arrays.sort(data);
            }
            for (int i = 0; i < data.length; i++) {
                calculate += data[i] + " ";
                if (min && i == data.length - 1) {
                    //去掉最大值
                } else {
                    sum = sum + data[i];
                }
            }

            average = min ? sum / (data.length - 1) : sum / data.length;
            LogUtil.log(TAG, "calculateAverage:" + calculate + ",Average:" + average);
            return average;
        }

        private void sendPing(ByteBuffer nonce) throws IOException {
            // Record the time before we send this PING
            sendTime = System.currentTimeMillis();
            // Rewinding lets the same 16-byte buffer be reused for every ping: the int 16, a zero
            // int and the send timestamp, little-endian.
            nonce.rewind();
            nonce.putInt(16);
            nonce.putInt(0);
            nonce.putLong(sendTime);
            sendPacket(new EnetPacket((short) 528, (short) 16, nonce.array()));
            // Wait for a response or time out if we don't get one soon enough
            ByteBuffer response = ByteBuffer.wrap(connection.readPacket(128, 2000).array()).order(ByteOrder.LITTLE_ENDIAN);
            response.rewind();

            // The header fields are read only to advance to the echoed timestamp; a reply with a
            // different timestamp adds no sample, and the ping loop simply sends again.
            short responseType = response.getShort();
            int payloadLength = response.getInt();
            int zero = response.getInt();
            if (response.getLong() == sendTime) {
                // Record the time as close to the response packet as possible
                long endTime = System.currentTimeMillis();
                // Half the round trip is stored as the one-way delay in whole ms; sent at 1000 and
                // answered at 1037 gives 18.
                delays[sampleCount] = (int) (endTime - sendTime) / 2;
                sampleCount++;
            }
        }

        /**
         * Returns the standard deviation as a percentage of the mean. calculateAverage sorts
         * delays in place, so stopping before the last index leaves out the largest sample and 54
         * squared deviations are divided by 54. The final division is done in double, so an
         * average of 0 gives Infinity or NaN rather than an exception.
         */
        private double calculateFluctuation(TestServerInfoNew.IdcListBean serverInfoNew) {
            int avg = calculateAverage(delays, true);
            double sum = 0;
            for (int i = 0; i < delays.length - 1; i++) {
                sum += (delays[i] - avg) * (delays[i] - avg);
            }
            double currentTDValue = Math.sqrt(sum / (delays.length - 1));
            double currentDelayFluctuation = currentTDValue * 100 / avg;
            FileLogger.writeLogFile("testDelay.txt", "\n" + serverInfoNew.getTitle() + "(" + serverInfoNew.getIp() + ")" + " 平均数:" + avg + ",sum:" + sum + "标准差:" + currentTDValue + ",网络波动系数:" + currentDelayFluctuation);
            return currentDelayFluctuation;
        }

        /**
         * Averages each run of 5 consecutive samples with its largest dropped, then averages the
         * 11 group values with their largest dropped. The loop goes one step past the end (i ==
         * 55) to flush the last group; the i < length check keeps that step from reading delays.
         * tempPingData is fully overwritten per group, so the sort inside calculateAverage does
         * not affect the next group.
         */
        private int calculateDelay(TestServerInfoNew.IdcListBean serverInfo) {
            int[] pingData = new int[delays.length / 5];
            int[] tempPingData = new int[5];
            String dealyStr = "\n" + serverInfo.getTitle() + "(" + serverInfo.getIp() + ")" + " 延时数据(" + delays.length + "):";
            String average = "平均数:";
            int j = 0;
            for (int i = 0; i <= delays.length; i++) {
                int tempIndex = i % 5;
                if (i != 0 && tempIndex == 0) {
                    pingData[j] = calculateAverage(tempPingData, true);
                    average += "  " + pingData[j];
                    j++;
                }
                if (i < delays.length) {
                    tempPingData[tempIndex] = delays[i];
                    dealyStr += "  " + delays[i];
                }
            }
            int totalAverage = calculateAverage(pingData, true);
            FileLogger.writeLogFile("testDelay.txt", dealyStr + average + "平均延时：" + totalAverage);
            return totalAverage;
        }

        @Override
        protected TestServerInfoNew.IdcListBean doInBackground(TestServerInfoNew.IdcListBean... idcListBeans) {
            TestServerInfoNew.IdcListBean serverInfoNew = idcListBeans[0];
            try {
                ByteBuffer nonce = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
                // A bad port string or a failed connection lands in the catch below, which leaves
                // the delay empty.
                connection = EnetConnection.connection(serverInfoNew.getIp(), Integer.valueOf(serverInfoNew.getPort()), 2000);
                while (true) {
                    // Checked before each ping, so a cancel returns the bean without setting its
                    // delay.
                    if (isCancel) {
                        return serverInfoNew;
                    }
                    sendPing(nonce);
                    SystemClock.sleep(50);
                    // The loop ends only after 55 matched replies, so unmatched replies lengthen
                    // the test.
                    if (sampleCount >= 11 * 5) {
                        break;
                    }
                }
                // calculateDelay must run before calculateFluctuation, because the latter sorts
                // delays in place and the groups of 5 are taken in send order.
                serverInfoNew.setDelay(calculateDelay(serverInfoNew) + "");
                double netFluctuate = calculateFluctuation(serverInfoNew);
                serverInfoNew.setNetFluctuate(netFluctuate);
            } catch (Exception e) {
                serverInfoNew.setDelay("");
            }
            return serverInfoNew;
        }

        /**
         * Writes the outer shared flag, so this stops every task of the enclosing TestNetDelay,
         * not only this one.
         */
        public void stopTest() {
            isCancel = true;
        }

        @Override
        protected void onPostExecute(TestServerInfoNew.IdcListBean serverInfo) {
            onTestFinished(serverInfo);
        }

        /**
         * Runs on the main thread through onPostExecute. sampleCount is reset and close is
         * attempted on every outcome; connection is null when connecting failed, and that
         * exception is swallowed.
         */
        protected void onTestFinished(TestServerInfoNew.IdcListBean serverInfoNew) {
            sampleCount = 0;
            try {
                connection.close();
            } catch (Exception e) {
            }
            if (mListener != null && !isCancel) {
                mListener.onResult(serverInfoNew);
            }
            if (isCancel) {
                stopTest();
            }
            // The count is changed only here, on the main thread, so parallel tasks do not race on
            // it.
            mTestServerCount = mTestServerCount + 1;
            if (!isCancel && mTestServerCount == mAllServerCount - 1) {
                long endTime = System.currentTimeMillis();
                int ms = (int) (endTime - mStartTestTime);
                int cores = Runtime.getRuntime().availableProcessors();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

        }

        /**
         * Send the given packet over this conection
         */
        public void sendPacket(EnetPacket packet) throws IOException {
            // Without an open connection this throws NvConnException before the socket is touched.
            if (connection == null) {
                throw new NvConnException(103);
            }

            // Pumps the socket and writes while holding this task's lock, so writes through this
            // task do not interleave.
            synchronized (this) {
                connection.pumpSocket();
                packet.writeTo(connection);
            }
        }
    }

    /**
     * Outgoing packet laid out as a little-endian short type followed by the first length bytes of
     * payload.
     */
    class EnetPacket {
        private short type;
        private short length;
        private byte[] payload;
        private final ByteBuffer buffer = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN);

        EnetPacket(short type, short length, byte[] payload) {
            this.type = type;
            this.length = length;
            this.payload = payload;
        }

        /**
         * Refills the 256-byte buffer and limits it to the bytes written, so writePacket gets
         * exactly 2 + length bytes; a ping gives 2 + 16 = 18. A length above 254 raises
         * BufferOverflowException.
         */
        public void writeTo(EnetConnection conn) throws IOException {
            synchronized (buffer) {
                buffer.rewind();
                buffer.limit(buffer.capacity());
                buffer.putShort(type);
                buffer.put(payload, 0, length);
                buffer.limit(buffer.position());
                conn.writePacket(buffer);
            }
        }
    }

    /**
     * Receives each finished, non-cancelled server bean on the main thread, with delay and
     * fluctuation set, or with the delay left empty after a failure.
     */
    public interface OnTestNetDelayListener {
        void onResult(TestServerInfoNew.IdcListBean info);
    }
}
