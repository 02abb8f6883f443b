package app.stream.connection.render.video;

/** Shows the stream's video; the stream library drives it through GameStreamBridge. */
public abstract class VideoRenderer {
    /** @return 0 when the decoder is ready for this format, size and frame rate. */
    public abstract int setup(int format, int width, int height, int redrawRate);

    /**
     * In VideoDecoderRenderer, start() does nothing unless setup() made a decoder, and cleanup()
     * releases what stop() leaves allocated.
     */
    public abstract void start();

    public abstract void stop();

    public abstract void cleanup();

    /** @return GameStreamBridge.DR_OK, or DR_NEED_IDR to ask for a key frame. */
    public abstract int submitDecodeUnit(byte[] decodeUnitData, int decodeUnitLength, int decodeUnitType,
                                         int frameNumber, long receiveTimeMs);

    /** CAPABILITY_* bits of GameStreamBridge. */
    public abstract int getCapabilities();
}
