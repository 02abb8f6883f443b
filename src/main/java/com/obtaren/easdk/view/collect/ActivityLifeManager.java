/*
 * Tracks which activity is in front and counts page views by listening to the application's
 * activity lifecycle. init stores an ActivityStateListener and registers this singleton with the
 * Application. After that, each start or resume records the activity in a weak reference and
 * forwards it to the listener through ThreadUtils, and each stop forwards an activityStop. The
 * page view counter and the last recorded activity are shared state that other classes read
 * through getPageViewCount and getActivity.
 */
package com.obtaren.easdk.view.collect;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.obtaren.easdk.ContextManager;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.util.ThreadUtils;

import java.lang.ref.WeakReference;

public class ActivityLifeManager implements Application.ActivityLifecycleCallbacks{
    private static final String TAG = "ActivityLifeManager";
    private static ActivityLifeManager sInstance = null;
    /**
     * Number of page views seen since init. It counts the first start and each later start whose
     * activity class differs from the last recorded one.
     */
    private int pvCount = 0;
    private ActivityStateListener mListener;
    /**
     * Weak, so the last started or resumed activity can still be garbage collected after it is
     * destroyed; getActivity then returns null.
     */
    private WeakReference<Activity> weakReferenceActivity = null;

    private ActivityLifeManager() {
    }

    public static ActivityLifeManager getInstance() {
        if (null == sInstance) {
            synchronized (ActivityLifeManager.class) {
                if(null == sInstance) {
                    sInstance = new ActivityLifeManager();
                }
            }
        }

        return sInstance;
    }

    public Activity getActivity() {
        return null == weakReferenceActivity ? null : weakReferenceActivity.get();
    }

    public int getPageViewCount() {
        return pvCount;
    }

    public void init(ActivityStateListener listener) {
        mListener = listener;
        // Lifecycle callbacks need API 14, so below that nothing is registered and the listener is
        // never called. ContextManager must hold the Application itself, because its context is
        // cast to Application.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Application application = (Application)ContextManager.getContext();
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        LogUtils.d(TAG, "onActivityCreated : [" + activity.getLocalClassName() + "]:[" + activity.getTitle() + "]:[" +
            activity.getPackageName() + "];");
    }

    @Override
    public void onActivityStarted(@NonNull final Activity activity) {
        LogUtils.d(TAG, "onActivityStarted : [" + activity.getLocalClassName() + "]:[" + activity.getTitle() + "]:[" +
            activity.getPackageName() + "];");

        // Example: starting A, then B, then A again gives counts 1, 2 and 3. A stopping and
        // restarting with no other activity in between leaves the count unchanged, because the
        // class names match. If the last activity has been collected, only the very first start
        // counts.
        if (0 == pvCount || (null != getActivity() && !activity.getClass().getCanonicalName().equals(getActivity().getClass().getCanonicalName()))) {
            pvCount++;
            LogUtils.d(TAG, "onActivityStarted : pvCount = " + pvCount);
        }

        // Recorded after the comparison above, so the check compares against the previous activity
        // rather than this one.
        weakReferenceActivity = new WeakReference<Activity>(activity);
        ThreadUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mListener.activityStart(activity);
            }
        });
    }

    @Override
    public void onActivityResumed(@NonNull final Activity activity) {
        LogUtils.d(TAG, "onActivityResumed : [" + activity.getLocalClassName() + "]:[" + activity.getTitle() + "]:[" +
            activity.getPackageName() + "];");

        // Resume also reports activityStart, so a listener gets that call twice for a normal start
        // followed by a resume.
        weakReferenceActivity = new WeakReference<Activity>(activity);
        ThreadUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mListener.activityStart(activity);
            }
        });
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull final Activity activity) {
        ThreadUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mListener.activityStop(activity);
            }
        });
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    public interface ActivityStateListener {
        void activityStart(Activity activity);

        void activityStop(Activity activity);
    }
}
