package app.stream.client.binding.video;

import android.content.Context;

/**
 * Applies the renderer choice of the global preferences to the stored stream preferences before
 * they are read: renderer 1 (software) turns frame drop on, so a slow decoder never queues frames.
 */
public class StreamPrefsApplier {
    public static final int RENDERER_HARDWARE = 0;
    public static final int RENDERER_SOFTWARE = 1;

    public static void apply(Context context, int renderer) {
        // The software renderer always stores false. Any other renderer writes back the stored
        // value, which is false when the key is absent.
        context.getSharedPreferences("stream_prefs", 0).edit()
                .putBoolean("disable_frame_drop", renderer != RENDERER_SOFTWARE
                        && context.getSharedPreferences("stream_prefs", 0).getBoolean("disable_frame_drop", false))
                .apply();
    }
}
