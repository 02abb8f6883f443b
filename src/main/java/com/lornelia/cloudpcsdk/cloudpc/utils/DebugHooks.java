/*
 * Three static hooks, for app start, app stop and a message; each body is empty, so calling them
 * has no effect.
 */
package com.lornelia.cloudpcsdk.cloudpc.utils;

import android.content.Context;

public class DebugHooks {
    public static void onAppStart(final Context context) {
    }

    public static void onMessage(final String message) {
    }

    public static void onAppStop(final Context context) {
    }
}
