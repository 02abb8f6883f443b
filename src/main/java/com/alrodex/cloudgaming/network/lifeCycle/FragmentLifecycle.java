/*
 * Names the fragment lifecycle callbacks from view creation to detach, in the order they occur.
 */
package com.alrodex.cloudgaming.network.lifeCycle;

import com.meituan.robust.ChangeQuickRedirect;

public enum FragmentLifecycle {
    onCreateView,
    onStart,
    onResume,
    onPause,
    onStop,
    onDestroyView,
    onDetach;

    public static ChangeQuickRedirect changeQuickRedirect;
}
