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
        startBackend(context);
        startStream(context);
    }

    /**
     * The stream screen's servers: the stream host (its address for the connect flow's session)
     * and the session, gateway and keyboard APIs, which GameStreamInit hands to RetrofitClient.
     */
    private static void startStream(Context context) {
        server.stream.StreamHostStandIn host = server.stream.StreamHostStandIn.start();
        server.stream.StreamApiServer api = server.stream.StreamApiServer.start();
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("stream_api_url", api.url())
                .putString("stream_stat_url", api.url())
                .putString("stream_yun_url", api.url())
                .putString("stream_gw_url", api.url())
                .putString("stream_gateway_url", api.url())
                .putString("stream_host", host.host())
                .putInt("stream_host_port", host.port())
                .commit();
    }

    /** The app's own backend: MainRequest, UserStateApi and the web pages read these settings. */
    private static void startBackend(Context context) {
        server.backend.BackendServer backend;
        try {
            backend = server.backend.BackendServer.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
        context.getSharedPreferences(com.alrodex.cloudgaming.utils.PreferenceUtils.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString("request_url", backend.url())
                .putString("request_static_url", backend.staticUrl())
                .putString("request_static_url_h5", backend.h5Url())
                .putString("key_main_request_url", backend.url())
                .commit();
    }
}
