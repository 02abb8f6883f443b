package app.stream.client.binding;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.lornelia.gamestream.core.utils.GSLog;

import app.stream.connection.render.audio.AudioRenderer;

/** Makes the stream's audio output: decoded 48 kHz 16-bit PCM played through an AudioTrack. */
public class AudioRendererFactory {
    /**
     * Each call returns a new renderer with its own AudioTrack.
     */
    public static AudioRenderer create() {
        return new TrackAudioRenderer();
    }

    static class TrackAudioRenderer implements AudioRenderer {
        private AudioTrack track;

        @Override
        public int init(int audioConfiguration) {
            // Configuration 1 selects 5.1; every other value falls back to stereo.
            int channels = audioConfiguration == 1 ? AudioFormat.CHANNEL_OUT_5POINT1 : AudioFormat.CHANNEL_OUT_STEREO;
            int min = AudioTrack.getMinBufferSize(48000, channels, AudioFormat.ENCODING_PCM_16BIT);
            try {
                // Twice the larger of the platform minimum and 4096 bytes, so a 3840-byte minimum
                // gives 8192. A negative error code from getMinBufferSize also ends up at 8192.
                track = new AudioTrack(AudioManager.STREAM_MUSIC, 48000, channels, AudioFormat.ENCODING_PCM_16BIT,
                        Math.max(min, 4096) * 2, AudioTrack.MODE_STREAM);
                return 0;
            } catch (IllegalArgumentException e) {
                GSLog.severe("audio init: " + e);
                return -1;
            }
        }

        @Override
        public void start() {
            if (track != null) {
                track.play();
            }
        }

        @Override
        public void stop() {
            if (track != null) {
                // AudioTrack only flushes while paused or stopped, so pause comes first; the
                // queued samples are dropped.
                track.pause();
                track.flush();
            }
        }

        @Override
        public void cleanup() {
            if (track != null) {
                track.release();
                // Cleared so that later calls do nothing instead of touching a released track.
                track = null;
            }
        }

        @Override
        public void playDecodeAudio(short[] pcm) {
            if (track != null && pcm != null) {
                track.write(pcm, 0, pcm.length);
            }
        }
    }
}
