package com.kf5.sdk.system.init;

import android.content.Context;

import com.kf5.sdk.system.utils.SPUtils;

/**
 * SDK initialiser: keeps the application context through which the SDK reads its settings.
 */
public final class KF5SDKInitializer {
    private KF5SDKInitializer() {
    }

    public static void init(Context context) {
        SPUtils.init(context);
    }
}
