// Starts the EA / analytics stand-in and writes the settings through which the SDKs reach it:
// the EA SDK's preference "ea_server_url" (file "obtaren_ea") and the analytics agent's
// "serviceURL" (file "dl_analysis.d").
package server.ea;

import android.content.Context;

public final class EaSettings {
    private EaSettings() {
    }

    public static void start(Context context) {
        try {
            String url = "http://127.0.0.1:" + EaStandIn.get().start();
            context.getSharedPreferences("obtaren_ea", Context.MODE_PRIVATE).edit().putString("ea_server_url", url).commit();
            context.getSharedPreferences("dl_analysis.d", Context.MODE_PRIVATE).edit().putString("serviceURL", url).commit();
        } catch (Exception e) {
            android.util.Log.e("StandIns", "EA stand-in failed", e);
        }
    }
}
