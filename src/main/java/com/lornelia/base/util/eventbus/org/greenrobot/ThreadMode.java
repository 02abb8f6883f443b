package com.lornelia.base.util.eventbus.org.greenrobot;

/** The thread a subscriber method of this event bus is called on. */
public enum ThreadMode {
    /** The posting thread. */
    POSTING,
    /** The main thread: at once when posted there, else queued to it. */
    MAIN,
    /** Always queued to the main thread, after what is already queued there. */
    MAIN_ORDERED,
    /** A background thread, one event after another: the posting thread when it is not the main one. */
    BACKGROUND,
    /** A pooled thread of its own, never the posting one. */
    ASYNC
}
