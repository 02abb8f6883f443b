package com.lornelia.cloudpcsdk.cloudpc.wiget.loading;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.LoadingDialog;

import java.util.WeakHashMap;

/** One loading dialog per screen: with/get/getInstance(context) all give that screen's helper. */
public class LoadingHelper {
    private static final WeakHashMap<Context, LoadingHelper> HELPERS = new WeakHashMap<>();
    private final Context mContext;
    private LoadingDialog mDialog;

    private LoadingHelper(Context context) {
        mContext = context;
    }

    public static synchronized LoadingHelper with(Context context) {
        LoadingHelper h = HELPERS.get(context);
        if (h == null) {
            h = new LoadingHelper(context);
            HELPERS.put(context, h);
            if (context instanceof Activity) {
                releaseOnDestroy((Activity) context);
            }
        }
        return h;
    }

    private static void releaseOnDestroy(final Activity activity) {
        final Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) {}
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override
            public void onActivityDestroyed(Activity a) {
                if (a != activity) return;
                synchronized (LoadingHelper.class) {
                    HELPERS.remove(a);
                }
                app.unregisterActivityLifecycleCallbacks(this);
            }
        });
    }

    public static LoadingHelper get(Context context) {
        return with(context);
    }

    public static LoadingHelper getInstance(Context context) {
        return with(context);
    }

    public void show() {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) return;
        if (mDialog == null) mDialog = new LoadingDialog(mContext);
        if (!mDialog.isShowing()) {
            try {
                mDialog.show();
            } catch (Exception ignore) {
            }
        }
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            try {
                mDialog.dismiss();
            } catch (Exception ignore) {
            }
        }
    }

    public void showLoading() {
        show();
    }

    public void hideLoading() {
        dismiss();
    }
}
