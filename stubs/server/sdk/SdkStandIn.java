// Starts the cloud PC SDK's stand-in server and points the SDK at it: its hosts through the HTTP
// proxy route, the queue websocket through the SDK setting "SDK_Wss_Url".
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
    }
}
