package com.lornelia.cloudpcsdk.cloudpc.provider;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Counts started activities, to tell whether the app is in the foreground. */
public class MyLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    /**
     * The counts are static, so they are shared by every registration; registering twice counts
     * each event twice.
     */
    private static int sStarted;
    private static int sResumed;

    public static boolean isApplicationInForeground() {
        // Either count is enough, so an activity that is started but not yet resumed already
        // counts as foreground.
        return sStarted > 0 || sResumed > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        sStarted++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        sResumed++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Decrements stop at 0, so events from before registration never push a count negative.
        if (sResumed > 0) sResumed--;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (sStarted > 0) sStarted--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
