package com.lornelia.analytics.app;

import android.content.Context;

/** The application context the analytics code works with, set at init. */
public final class AppContext {
    private static Context context;

    private AppContext() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context ctx) {
        // A null argument keeps the earlier context. The application context is preferred so this
        // static field holds no Activity.
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }
}
