package com.alrodex.cloudgaming.network.lifeCycle;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Coarse lifecycle points for binding request lifetimes to a component.
 */
public enum  LifecycleStage {
    /** The component is in active state. */
    CREATE,

    /** The component is in active state. */
    START,

    /**
     * The component is visible and interactive.
     */
    RESUME,
    /** The component is in passive state. Example: app goes to background */
    PAUSE,

    /** The component is in passive state. Example: app goes to background */
    STOP,

    /** Component is completely out of scope. */
    DESTROY;

    public static ChangeQuickRedirect changeQuickRedirect;
}
