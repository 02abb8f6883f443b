// Starts the customer-service stand-in and writes the KF5 SDK's settings (preferences "kf5_sdk":
// help_address, chat_address) so the SDK reaches it.
package server.chat;

import android.content.Context;

public final class Kf5Settings {
    private Kf5Settings() {
    }

    public static void start(Context context) {
        try {
            int[] ports = Kf5StandIn.get().start();
            context.getSharedPreferences("kf5_sdk", Context.MODE_PRIVATE).edit()
                    .putString("help_address", "http://127.0.0.1:" + ports[0])
                    .putString("chat_address", "http://127.0.0.1:" + ports[1])
                    .commit();
        } catch (Exception e) {
            android.util.Log.e("StandIns", "customer-service stand-in failed", e);
        }
    }
}
