package com.alrodex.cloudgaming.utils.other.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts from anywhere once init has been given the application: shown on the main thread.
 */
public class ToastUtil2 {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static void show(String text) {
        // Before init, or with empty text, nothing is shown.
        if (application == null || TextUtils.isEmpty(text)) {
            return;
        }
        // A toast has to be made on a thread with a looper, so calls from other threads are posted
        // to the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(application, text, Toast.LENGTH_SHORT).show());
        }
    }
}
