/*
 * Captures microphone audio as 48 kHz, 16-bit stereo PCM, cuts each read into Opus frame sizes and
 * hands every encoded frame to an EncodedDataListener; it also runs the RECORD_AUDIO permission
 * flow. The constructor initialises the native encoder. startRecord saves the current AudioManager
 * settings, switches to call mode with the speakerphone off and call volume at zero, and starts a
 * thread that loops read, then encodeChunks, then encodeChunk, then sendAudioInput. stopRecord
 * clears the volatile flag, joins that thread, restores the saved settings and releases the
 * recorder. releaseEncoder stops recording before it destroys the encoder.
 */
package com.lornelia.gamestream.core.ui.gamestream;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.lornelia.base.communication.dlstream.av.audio.OpusDecoder;
import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config2.StreamConfig;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.ToastUtil;

import app.stream.connection.EncodedDataListener;

public class AudioCapture {
    /**
     * Volatile so that the record thread sees the write made by stopRecord on another thread and
     * leaves its loop.
     */
    private volatile boolean  recording      = false;
    private AudioRecord       audioRecord; //录音控制
    /**
     * Minimum buffer size for 48 kHz stereo 16-bit PCM. The same size is used for the recorder,
     * for rawBuffer and as the length of each read, so one read never overruns rawBuffer.
     */
    private int                       bufferSize     = AudioRecord.getMinBufferSize(48000, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);    //设置缓存容量
    final   byte[]                    rawBuffer      = new byte[bufferSize];
    // 最大一帧 2880 个采样，每个采样 4 字节
    final   byte[]                    frameBuffer    = new byte[2880 * 4];
    /**
     * Receives each encoded frame. The same array is handed to the listener on every call and is
     * overwritten by the next frame.
     */
    final   byte[]                    encodedBuffer  = new byte[900];
    /**
     * Byte position in rawBuffer where the next chunk starts. encodeChunk advances it, and
     * encodeChunks resets it to 0 once a read has been used up.
     */
    int                               readOffset     = 0;
    int                               encodedSize    = 0;
    /**
     * Each sample frame is 2 channels × 2 bytes of 16-bit PCM, so this value converts between byte
     * counts and sample counts.
     */
    int                               bytesPerFrame  = 4;
    int                               encodeBufferSize  = frameBuffer.length;
    /**
     * Holds the value returned by pcm_en_init. Stays -1 until the constructor runs.
     */
    private int                       encoderHandle  = -1;
    private EncodedDataListener       callback;
    private Context                   context;
    private static String[] audioPermissions = {Manifest.permission.RECORD_AUDIO};
    private AudioManager audioManager;
    private Thread recordThread;
    /**
     * Audio settings that startRecord saves before changing them and that stopRecord writes back.
     */
    private int savedAudioMode;
    private boolean savedSpeakerphoneOn;
    private int savedCallVolume;

    public AudioCapture(Context context, EncodedDataListener callback) {
        this.callback = callback;
        this.context = context;
        // Initialised for 48000 Hz and 2 channels, which matches the recorder format used in
        // startRecord.
        encoderHandle = OpusDecoder.pcm_en_init(48000, 2);
        GSLog.info("Audio encodeInit = " + encoderHandle);
    }

    public static boolean isHasAudioRecordPermission(Context context) {
        boolean isAudioPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
        return  isAudioPermission;
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it shows the explanation
     * dialog or asks the system, and returns false; the grant then arrives later through the
     * activity's permission result with request code 1. An exception is printed and also gives
     * false.
     */
    public static boolean verifyAudioRecordPermissions(Activity activity) {
        try {
            if (isHasAudioRecordPermission(activity)){
                return true;
            }
            // The preference defaults to true and is cleared after the dialog is shown, so the
            // explanation appears once. Later calls go straight to the system request.
            if (SPController.getInstance().getBooleanValue("key_audio_permission_tips_show", true)) {
                showAudioPermissionDialog(activity);
                SPController.getInstance().setBooleanValue("key_audio_permission_tips_show", false);
            } else {
                ActivityCompat.requestPermissions(activity,audioPermissions,1);
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stopping first joins the record thread, so no encode call can run after the encoder is
     * destroyed.
     */
    public void releaseEncoder() {
        stopRecord();
        destroyEncoder();
    }


    public void startRecord() {
        // Recording starts only when pcm_en_init returned 0. Any other value, including the
        // initial -1, returns before any audio setting is touched.
        if (encoderHandle!= 0) {//防止没初始化成功
            return;
        }
        // A second start first calls stopRecord, which restores the settings saved earlier, so the
        // values saved below are the user's original ones.
        if (audioRecord != null) {
            stopRecord();
        }

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The settings are saved before any change so that stopRecord can put back exactly these
        // values.
        savedAudioMode = audioManager.getMode();
        savedSpeakerphoneOn = audioManager.isSpeakerphoneOn();
        savedCallVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        audioManager.setSpeakerphoneOn(false);
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 0, 0);
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        try {
            // If the constructor or startRecording throws, only a toast is shown. The audio
            // settings changed above stay changed until stopRecord, which still restores them
            // because audioManager is set.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, 48000, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();
            recording = true;
            recordThread = new Thread() {
                @Override
                public void run(){
                    // ERROR_INVALID_OPERATION and other non-positive results are skipped and the
                    // loop reads again. A positive byte count is turned into a sample count: for
                    // example, 3840 bytes / 4 = 960 samples.
                    while(recording) {
                        int bytesRead = audioRecord.read(rawBuffer, 0, bufferSize);
                        if (AudioRecord.ERROR_INVALID_OPERATION != bytesRead) {
                            if (bytesRead > 0) {
                                encodeChunks(bytesRead / bytesPerFrame);
                            }
                        }
                    }
                }
            };
            recordThread.setName("Audio Record - thread");
            recordThread.start();
        } catch (Exception e) {
            ToastUtil.getInstance().show(context.getString(R.string.dl_game_audio_init_error));
        }
    }

    public void stopRecord(){
        // The flag is cleared before the join so the loop can end. The join waits for the current
        // read and encode to finish, so the recorder is never stopped or released while read is
        // running on it.
        recording = false;
        if (recordThread != null) {
            try {
                recordThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            recordThread = null;
        }
        // Restores only if startRecord got as far as fetching the AudioManager. Setting it back to
        // null keeps a repeated stopRecord from writing the saved values again.
        if (audioManager != null) {
            audioManager.setMode(savedAudioMode);
            audioManager.setSpeakerphoneOn(savedSpeakerphoneOn);
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, savedCallVolume, 0);
            audioManager = null;
        }
        if(audioRecord == null) {
            return;
        }

        // stop is called only while the recorder is recording. A recorder that never started goes
        // straight to the stopped check below.
        if(AudioRecord.RECORDSTATE_RECORDING == audioRecord.getRecordingState()){
            audioRecord.stop();
        }

        // The recorder is released and dropped once it has stopped; otherwise audioRecord stays
        // set.
        if(AudioRecord.RECORDSTATE_STOPPED == audioRecord.getRecordingState()){
            audioRecord.release();
            audioRecord = null;
        }


    }


    private void destroyEncoder(){
        OpusDecoder.pcm_endestroy();
    }

    /**
     * Greedily splits count samples into Opus frame sizes of 2880, 1920, 960, 480, 240 or 120
     * samples (60 ms down to 2.5 ms at 48 kHz) and recurses on the remainder. For 2000 samples it
     * encodes one 1920-sample frame; the 80 samples left are fewer than 120, so they are dropped
     * and readOffset returns to 0 for the next read.
     */
    private void encodeChunks(int count)  {
        if (count < 120) {
            readOffset = 0;
            return;
        }
        if (count >= 2880) {
            encodeChunk(frameBuffer, 2880);
            encodeChunks(count - 2880);
        } else if (count >= 1920) {
            encodeChunk(frameBuffer, 1920);
            encodeChunks(count - 1920);
        } else if (count >= 960) {
            encodeChunk(frameBuffer, 960);
            encodeChunks(count - 960);
        } else if (count >= 480) {
            encodeChunk(frameBuffer, 480);
            encodeChunks(count - 480);
        } else if (count >= 240) {
            encodeChunk(frameBuffer, 240);
            encodeChunks(count - 240);
        } else if (count >= 120) {
            encodeChunk(frameBuffer, 120);
            encodeChunks(count - 120);
        }
    }

    /**
     * Copies samplesCount × 4 bytes from rawBuffer starting at readOffset into the frame buffer,
     * encodes them into encodedBuffer, and reports the sample count and encoded length to the
     * listener. It then moves readOffset past the bytes it used: a 960-sample chunk moves it by
     * 3840.
     */
    private void encodeChunk(byte[] buffer, int samplesCount) {
        System.arraycopy(rawBuffer, readOffset, buffer, 0, samplesCount * bytesPerFrame);

        encodedSize =  OpusDecoder.pcm_encoder(buffer,samplesCount,encodedBuffer,encodeBufferSize);
        if (callback != null) {
            callback.sendAudioInput(samplesCount, encodedSize, encodedBuffer);
        }
        readOffset += samplesCount * bytesPerFrame;
    }

    /**
     * The message depends on two flags. With StreamConfig.gotoEnabled, the zswk tip fills the
     * format argument; with only the key_is_sdk preference set, an empty string fills it;
     * otherwise the cloud PC tip does. Confirm dismisses the dialog and makes the same permission
     * request, code 1, as verifyAudioRecordPermissions.
     */
    private static void showAudioPermissionDialog(final Activity activity) {
        final PromptDialog dialog = new PromptDialog(activity);
        if (SPController.getInstance().getBooleanValue("key_is_sdk", false) || StreamConfig.gotoEnabled) {
            if (StreamConfig.gotoEnabled) {
                dialog.setContentText(String.format(activity.getResources().getString(R.string.dl_want_to_request_audio_permission_zswk ),
                        activity.getResources().getString(R.string.dl_zswk_tip )));
            } else {
                dialog.setContentText(String.format(activity.getResources().getString(R.string.dl_want_to_request_audio_permission ),""));
            }
        }else{
            dialog.setContentText(String.format(activity.getResources().getString(R.string.dl_want_to_request_audio_permission ),
                    activity.getResources().getString(R.string.dl_cloud_pc_tip )));
        }
        dialog.setCancelText(activity.getResources().getString(R.string.dl_action_cancel ));
        dialog.setConfirmText(activity.getResources().getString(R.string.dl_to_setting ));
        dialog.showCancelButton(true);
        dialog.setConfirmListener(new PromptDialog.OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                dialog.dismiss();
                ActivityCompat.requestPermissions(activity, audioPermissions, 1);
            }
        });
        dialog.show();
        dialog.showCancelButton(true);
        dialog.setNoTitle();
    }

}
