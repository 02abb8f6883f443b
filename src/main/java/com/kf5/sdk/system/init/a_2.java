package com.kf5.sdk.system.init;

import android.content.Context;

import com.kf5.sdk.system.utils.SPUtils;

/**
 * SDK initialiser: keeps the application context through which the SDK reads its settings.
 */
public final class a_2 {
    private a_2() {
    }

    public static void a(Context context) {
        SPUtils.init(context);
    }
}
