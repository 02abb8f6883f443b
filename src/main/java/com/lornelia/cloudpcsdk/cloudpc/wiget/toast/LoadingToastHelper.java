package com.lornelia.cloudpcsdk.cloudpc.wiget.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/** Short messages of the SDK screens, shown as a toast on the main thread. */
public class LoadingToastHelper {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context mContext;

    private LoadingToastHelper(Context context) {
        // The application context outlives any screen, so a posted toast keeps no activity
        // referenced.
        mContext = context.getApplicationContext();
    }

    public static LoadingToastHelper make(Context context) {
        return new LoadingToastHelper(context);
    }

    public static LoadingToastHelper getInstance(Context context) {
        return new LoadingToastHelper(context);
    }

    public void show(final String msg) {
        // Null or empty messages show nothing.
        if (TextUtils.isEmpty(msg)) return;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        };
        // On the main thread the toast is shown at once; from any other thread it is posted to the
        // main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }
}
