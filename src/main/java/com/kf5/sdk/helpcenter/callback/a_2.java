package com.kf5.sdk.helpcenter.callback;

/**
 * Holds the host app's help-center callback.
 */
public final class a_2 {
    private static final a_2 INSTANCE = new a_2();
    /**
     * One callback for the process. A later a(b) replaces it, and null unregisters it.
     */
    private b callback;

    private a_2() {
    }

    public static a_2 a() {
        return INSTANCE;
    }

    /** Registers the callback. */
    public void a(b callback) {
        this.callback = callback;
    }

    /** The registered callback, or null. */
    public b b() {
        return callback;
    }
}
