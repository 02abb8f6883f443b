/*
 * Background task that asks a streaming host to restart a service and reports the outcome to a
 * listener. doInBackground opens an EnetConnection to the app's host and test-delay port and
 * builds a ten-byte command in mSendBuffer. sendSpecialPacket then writes it, reads one reply,
 * closes the connection and checks the reply's subtype. A matching reply waits five seconds before
 * yielding FIX_RESULT_SUCCESS. onPostExecute maps that code to onFixServiceSuccess and every other
 * code to onFixServiceFailed.
 */
package com.lornelia.gamestream.core.task;

import android.os.AsyncTask;

import com.lornelia.base.communication.dlstream.enet.EnetConnection;
import com.lornelia.base.communication.dlstream.exception.NvConnException;
import com.lornelia.base.communication.dlstream.http.GStreamApp;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FixServiceTask extends AsyncTask<GStreamApp, Integer, Integer> {


    private final static short SPEICAIL_OPERATE_TYPE_RESTART           = 15;                  //重启运用

    private final static int   DATA_TYPE_SERVICE_OPT      = 6;                     //服务控制指令
    private static final int   CONTROL_TIMEOUT            = 5000;

    private static final int FIX_SERVICE_WAIT_TIME = 5 * 1000;

    /**
     * Result codes: 1 for a null app; 2 for a failed connect, send or read, or an unexpected
     * reply; 3 for success.
     */
    private final static int FIX_RESULT_ERROR_ILLEGALARGUMENT = 1;
    private final static int FIX_RESULT_ERROR_CONNECECT       = 2;
    private final static int FIX_RESULT_SUCCESS               = 3;
    private OnFixServiceListener mListener;


    private final static short SPECIAL_OPERATE_TYPE         = 0x211;                       //额外的迷你逻辑指令


    /**
     * Holds the command payload; only its first ten bytes are sent, because the Packet length is
     * 10.
     */
    private ByteBuffer mSendBuffer = ByteBuffer.allocate(128);
    private EnetConnection enetConnection;

    public FixServiceTask(OnFixServiceListener listener) {
        mListener = listener;
    }

    @Override
    protected Integer doInBackground(GStreamApp... params) {
        // Only the first app is used; a null one returns code 1 without connecting.
        GStreamApp app = params[0];
        if (app == null) {
            return FIX_RESULT_ERROR_ILLEGALARGUMENT;
        }

        try {
            enetConnection = EnetConnection.connection(app.getHost(), app.getTestNetDelayPort(), 5000);
        } catch (IOException e) {
            return FIX_RESULT_ERROR_CONNECECT;
        }


        mSendBuffer.order(ByteOrder.BIG_ENDIAN);
        // Layout: a 4-byte big-endian 10, a 4-byte big-endian 6, then the 2-byte little-endian
        // restart subtype 15, for 10 bytes in all.
        mSendBuffer.putInt(10);
        mSendBuffer.putInt(DATA_TYPE_SERVICE_OPT);
        // 小字节序放置真正的数据
        mSendBuffer.order(ByteOrder.LITTLE_ENDIAN);
        mSendBuffer.putShort(SPEICAIL_OPERATE_TYPE_RESTART);

        int result;
        try {
            // write puts the short SPECIAL_OPERATE_TYPE in front of the payload, so 12 bytes are
            // written.
            result = sendSpecialPacket(new Packet(SPECIAL_OPERATE_TYPE, (short) 10, mSendBuffer.array()));
        } catch (IOException e) {
            result = FIX_RESULT_ERROR_CONNECECT;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        if (mListener != null) {
            if (FIX_RESULT_SUCCESS == integer) {
                mListener.onFixServiceSuccess();
            } else {
                mListener.onFixServiceFailed();
            }
        }
    }

    private int sendSpecialPacket(Packet packet) throws IOException {
        if (enetConnection == null) {
            throw new NvConnException(103);
        }

        // Pump and write run under the task's lock, so another synchronized send on this task
        // cannot interleave with them.
        synchronized (this) {
            enetConnection.pumpSocket();
            packet.write(enetConnection);
        }

        // Waits up to CONTROL_TIMEOUT ms for a reply of at most 128 bytes; an IOException here
        // ends up as code 2 in doInBackground.
        java.nio.ByteBuffer inBuffer = enetConnection.readPacket(128, CONTROL_TIMEOUT);
        byte[] data = inBuffer.array();

        // Rewraps the whole backing array from index 0 as little-endian. It then skips one short
        // and two ints, so subType comes from bytes 10 and 11.
        inBuffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) inBuffer).rewind();

        inBuffer.getShort();
        inBuffer.getInt();
        inBuffer.getInt();
        short subType = inBuffer.getShort();

        try {
            enetConnection.close();
        } catch (Exception e) {
        }

        // Only a reply carrying subtype 15 counts as success. The sleep delays the listener until
        // the restart has had time to happen; an interrupted sleep still returns success.
        if (SPEICAIL_OPERATE_TYPE_RESTART == subType) {
            try {
                Thread.sleep(FIX_SERVICE_WAIT_TIME);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return FIX_RESULT_SUCCESS;
        }
        return FIX_RESULT_ERROR_CONNECECT;
    }

    /**
     * write sends a little-endian short type followed by payloadLength payload bytes, with no
     * length field. The byte[] constructor instead expects a 4-byte header holding both type and
     * length.
     */
    class Packet {

        public short type;

        public short payloadLength;

        public byte[] payload;

        private final ByteBuffer headerBuffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);

        public short getPaylen() {
            return payloadLength;
        }

        public short getType() {
            return type;
        }

        public void setPaylen(short paylen) {
            this.payloadLength = paylen;
        }

        public void setType(short type) {
            this.type = type;
        }

        /**
         * 256 bytes, so the payload can be at most 254 bytes after the 2-byte type.
         */
        private final ByteBuffer writeBuffer = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN);

        public void write(EnetConnection enet) throws IOException {
            // Rewinding and resetting the limit to capacity let the buffer be reused on each call;
            // the limit is then cut to the number of bytes written.
            synchronized (writeBuffer) {
                ((Buffer) writeBuffer).rewind();
                ((Buffer) writeBuffer).limit(writeBuffer.capacity());
                // 写入包的类型
                writeBuffer.putShort(type);
                writeBuffer.put(payload, 0, payloadLength);

                ((Buffer) writeBuffer).limit(writeBuffer.position());
                enet.writePacket(writeBuffer);
            }
        }


        /**
         * Reads type and length little-endian from the first four bytes, then copies length bytes
         * from offset 4, so data must hold at least 4 plus length bytes. With length 0, payload
         * stays null.
         */
        public Packet(byte[] data) {
            synchronized (headerBuffer) {
                ((Buffer) headerBuffer).rewind();
                headerBuffer.put(data, 0, 4);
                ((Buffer) headerBuffer).rewind();
                type = headerBuffer.getShort();
                payloadLength = headerBuffer.getShort();
            }
            if (payloadLength != 0) {
                payload = new byte[payloadLength];
                System.arraycopy(data, 4, payload, 0, payloadLength);
            }
        }

        public Packet(short t, short length) {
            type = t;
            payloadLength = length;
        }

        private Packet(short t, short length, byte[] pay) {
            type = t;
            payloadLength = length;
            payload = pay;
        }
    }

    public interface OnFixServiceListener {
        void onFixServiceSuccess();

        void onFixServiceFailed();
    }
}
