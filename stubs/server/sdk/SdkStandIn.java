// Starts the cloud PC SDK's stand-in server and points the SDK at it: through its own settings
// where it has them (the net-bar host "request_url", the queue websocket "SDK_Wss_Url"), and the
// hosts its code fixes (api., open., gw., stat.) through the HTTP proxy route.
package server.sdk;

import android.content.Context;

import com.lornelia.cloudpcsdk.cloudpc.utils.PreferenceUtil;

public final class SdkStandIn {
    private SdkStandIn() {
    }

    public static void start(Context context) {
        try {
            SdkServer.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("SDK stand-in did not start", e);
        }
        SdkServer.installProxy();
        PreferenceUtil.put(context, "SDK_Wss_Url", SdkServer.wssUrl());
        PreferenceUtil.put(context, "request_url", "http://127.0.0.1:" + SdkServer.port() + "/");
    }
}
