/*
 * Single shared list of live activities, created lazily on the first getInstance. BaseActivity
 * adds itself in onCreate and removes itself in onDestroy, and callers can finish every tracked
 * activity whose simple class name matches.
 */
package com.lornelia.cloudpcsdk.sunmoonlib.util;

import android.app.Activity;

import com.lornelia.cloudpcsdk.sunmoonlib.basemvp.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {


    private static ActivityStack instance;

    private List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Duplicates are ignored, so an activity appears at most once.
        if (!containsActivity(activity)) {
            activities.add(activity);
        }
    }

    public void finishActivitiesByName(String ActName) {
        for (Activity activity : activities) {
            if (activity == null) {
                // A null entry ends the whole scan, not just this element.
                return;
            }

            // Every entry reached by the scan must be a BaseActivity, or this cast throws.
            BaseActivity act = (BaseActivity) activity;
            if (act.ActName.equals(ActName)) {
                act.finish();
                LogUtil.log("ming", "closed:" + ActName);
            }
        }
    }

    public void removeActivity(Activity activity) {
        if (containsActivity(activity)) {
            activities.remove(activity);
        }
    }

    public boolean containsActivity(Activity activity) {
        return activities.contains(activity);
    }
}
