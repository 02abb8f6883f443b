package com.kf5.sdk.helpcenter.callback;

/**
 * Holds the host app's help-center callback.
 */
public final class HelpCenterCallbackManager {
    private static final HelpCenterCallbackManager INSTANCE = new HelpCenterCallbackManager();
    private HelpCenterCallback callback;

    private HelpCenterCallbackManager() {
    }

    public static HelpCenterCallbackManager getInstance() {
        return INSTANCE;
    }

    /** Registers the callback. */
    public void setCallback(HelpCenterCallback callback) {
        this.callback = callback;
    }

    /** The registered callback, or null. */
    public HelpCenterCallback getCallback() {
        return callback;
    }
}
