package app.stream.client.binding.video;

/** Told when the video decoder fails for good. */
public interface DecoderCrashListener {
    /**
     * Called on the thread that counted the tenth decoder error, after decoding has already been
     * marked stopped.
     */
    void notifyCrash(Exception e);
}
