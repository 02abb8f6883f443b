package app.stream.connection.render.audio;

/** Plays the stream's decoded audio; the stream library drives it through GameStreamBridge. */
public interface AudioRenderer {
    /** @return 0 when the output is ready for the given configuration (0 stereo, 1 5.1). */
    int init(int audioConfiguration);

    void start();

    void stop();

    void cleanup();

    /**
     * Each short is one 16-bit PCM sample.
     */
    void playDecodeAudio(short[] pcm);
}
