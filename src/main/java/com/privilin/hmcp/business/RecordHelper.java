package com.privilin.hmcp.business;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.privilin.hmcp.utils.LogUtils;

/**
 * Microphone capture for the instance's record channel: PCM 16 bit mono at the sample rate the
 * START_RECORD command names (default 16000), handed to the listener in chunks.
 */
public class RecordHelper {
    private static final String TAG = "RecordHelper";
    /**
     * One recorder per process; the capture thread and the callers share its flags, hence the
     * volatile fields.
     */
    private static RecordHelper sInstance;

    public interface RecordDataListener {
        void onData(byte[] data);
    }

    private RecordDataListener listener;
    private volatile boolean prepared;
    private volatile boolean recording;
    private volatile boolean paused;
    private int sampleRate = 16000;
    private Thread thread;

    public static synchronized RecordHelper getsInstance() {
        if (sInstance == null) {
            sInstance = new RecordHelper();
        }
        return sInstance;
    }

    public static boolean isPermissionAllowed(Context context) {
        return context.checkCallingOrSelfPermission(android.Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecordDataListener(RecordDataListener listener) {
        this.listener = listener;
    }

    /** param: the sample rate, or empty for 16000. */
    public synchronized void start(String param) {
        // A second start while recording is ignored, its sample rate included.
        if (recording) {
            return;
        }
        if (!TextUtils.isEmpty(param)) {
            try {
                // A value that does not parse is logged and the rate of the previous start, or
                // 16000, stays.
                sampleRate = Integer.parseInt(param.trim());
            } catch (NumberFormatException e) {
                LogUtils.e(TAG, "bad record param " + param);
            }
        }
        // Set before the thread starts, so a stop() right after start() still ends the loop.
        recording = true;
        paused = false;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                capture();
            }
        }, "hmcp-record");
        thread.start();
    }

    private void capture() {
        int min = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(min, 2048));
            record.startRecording();
        } catch (Exception e) {
            LogUtils.e(TAG, "cannot record: " + e);
            recording = false;
            return;
        }
        byte[] buf = new byte[Math.max(min, 2048)];
        while (recording) {
            int n = record.read(buf, 0, buf.length);
            // While paused the microphone is still read and the data dropped, so resume() delivers
            // live audio, not a backlog.
            if (n > 0 && !paused && listener != null) {
                // buf is reused by the next read, so the listener gets its own copy.
                byte[] chunk = new byte[n];
                System.arraycopy(buf, 0, chunk, 0, n);
                listener.onData(chunk);
            }
            // A read error or an empty read ends the capture.
            if (n <= 0) {
                break;
            }
        }
        try {
            record.stop();
        } catch (Exception ignored) {
            // already stopped
        }
        record.release();
        // Cleared here too, so isRecording() turns false when the read loop ends by itself.
        recording = false;
    }

    public void pause() {
        paused = true;
    }

    public void resume(Context context) {
        paused = false;
    }

    /**
     * Returns without waiting: the capture thread ends after its current read and stops and
     * releases the recorder itself.
     */
    public synchronized void stop() {
        recording = false;
        thread = null;
    }
}
