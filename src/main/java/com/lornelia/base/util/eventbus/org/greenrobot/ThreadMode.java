package com.lornelia.base.util.eventbus.org.greenrobot;

/** The thread a subscriber method of this event bus is called on. */
public enum ThreadMode {
    /** The posting thread. */
    POSTING,
    /** The main thread: at once when posted there, else queued to it. */
    MAIN
}
