package com.obtaren.easdk;

import android.content.Context;

/** The application context the EA SDK works with, set at init. */
public final class ContextManager {
    private static Context context;

    private ContextManager() {
    }

    /**
     * null until setContext is called. Holds whatever Context it was given.
     */
    public static Context getContext() {
        return context;
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }
}
