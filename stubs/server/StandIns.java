// The one place that starts the server stand-ins (each in its own folder of stubs/server) on
// 127.0.0.1 and points the app's own settings at them. Used by the start command and the tests.
package server;

import android.content.Context;

public final class StandIns {
    private static boolean started;

    private StandIns() {
    }

    /** Starts every stand-in once and writes the settings through which the app reaches them. */
    public static synchronized void start(Context context) {
        if (started) {
            return;
        }
        started = true;
        server.chat.Kf5Settings.start(context);
        server.ea.EaSettings.start(context);
    }
}
