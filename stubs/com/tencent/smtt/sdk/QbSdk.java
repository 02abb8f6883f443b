// Stand-in for the Tencent X5 web kernel's set-up (com.tencent.smtt.sdk.QbSdk). No X5 kernel is
// downloaded: the system WebView is used, so initialisation reports at once that the core is
// ready and that the X5 view is not in use.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    private static boolean initialized;

    public static void initX5Environment(Context context, PreInitCallback callback) {
        initialized = true;
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
