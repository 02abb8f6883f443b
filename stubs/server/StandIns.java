// The one place that starts the server stand-ins (each in its own folder of stubs/server) on
// 127.0.0.1 and points the app's own settings at them. Used by the start command and the tests.
package server;

import android.content.Context;

public final class StandIns {
    /** The cloud-play stand-in, for tests that steer it. */
    public static server.cloudplay.CloudPlayServer cloudPlayServer;
    private static String cloudPlayUrl;

    private StandIns() {
    }

    /**
     * Starts each stand-in's server once and writes, on every call, the settings through which the
     * app reaches them (each Robolectric test starts with empty preferences).
     */
    public static synchronized void start(Context context) {
        startBackend(context);
        server.chat.Kf5Settings.start(context);
        server.sdk.SdkStandIn.start(context);
        server.ea.EaSettings.start(context);
        startCloudPlay(context);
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

    private static server.backend.BackendServer backend;

    /**
     * The app's own backend, started once: MainRequest, UserStateApi and the web pages read these
     * settings. They are written on every call, since each Robolectric test starts with empty
     * preferences.
     */
    private static void startBackend(Context context) {
        if (backend == null) {
            try {
                backend = server.backend.BackendServer.start();
            } catch (java.io.IOException e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        context.getSharedPreferences(com.alrodex.cloudgaming.utils.PreferenceUtils.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString("request_url", backend.url())
                .putString("request_static_url", backend.staticUrl())
                .putString("request_static_url_h5", backend.h5Url())
                .putString("key_main_request_url", backend.url())
                .commit();
    }

    /** Cloud play: the SDK reads the server address from its "server_url" setting. */
    private static void startCloudPlay(final Context context) {
        if (cloudPlayServer == null) {
            final server.cloudplay.CloudPlayServer cloudPlay = new server.cloudplay.CloudPlayServer();
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        cloudPlayUrl = cloudPlay.start();
                    } catch (java.io.IOException e) {
                        android.util.Log.e("StandIns", "cloud play stand-in: " + e);
                    }
                }
            });
            t.start();
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            cloudPlayServer = cloudPlay;
        }
        if (cloudPlayUrl != null) {
            com.privilin.hmcp.utils.DataUtils.getSharedInstance(context)
                    .putPreferences(com.privilin.hmcp.HmcpManager.PREF_SERVER_URL, cloudPlayUrl);
        }
    }
}
