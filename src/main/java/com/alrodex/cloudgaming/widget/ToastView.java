package com.alrodex.cloudgaming.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alrodex.cloudgaming.R;

/**
 * The app's own toast: the text in the rounded dark bubble of view_toast, in the middle of the
 * screen. One toast at a time; a new text replaces the one showing.
 */
public class ToastView {

    private static ToastView instance;
    private final Context context;
    private Toast toast;

    private ToastView(Context context) {
        // The application context, so the process-wide instance holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized ToastView getInstance(Context context) {
        if (instance == null) {
            instance = new ToastView(context);
        }
        return instance;
    }

    public void show(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Off the main thread it posts itself there, so toast is only ever touched on the main
        // thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
            return;
        }
        if (toast != null) {
            // Cancelling the previous toast makes the new text replace it at once instead of
            // waiting behind it.
            toast.cancel();
        }
        View view = View.inflate(context, R.layout.view_toast, null);
        ((TextView) view.findViewById(R.id.toast_tv)).setText(text);
        // A custom view needs a new Toast with setView rather than makeText, so a fresh one is
        // built each time.
        toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
