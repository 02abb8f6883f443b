package com.alrodex.cloudgaming.widget.loading.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A plain spinner dialog for a request in progress. create() makes the one current dialog,
 * cancel() closes it from anywhere (the error handler closes it on every failure).
 */
public class LoadingDialog2 {

    /**
     * The dialog the latest create() made, or null once cancel() has run. Dialogs built with the
     * constructor directly are never stored here, so cancel() can't reach them.
     */
    private static LoadingDialog2 current;
    private final Dialog dialog;

    public LoadingDialog2(Context context) {
        dialog = new Dialog(context);
        FrameLayout frame = new FrameLayout(context);
        ProgressBar bar = new ProgressBar(context);
        frame.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        dialog.setContentView(frame);
        // Back presses and outside taps can't close it; only dismiss() or cancel() do.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static LoadingDialog2 create(Context context) {
        // Closing the earlier one first means a second create() never leaves a spinner showing
        // with nothing left to close it.
        cancel();
        current = new LoadingDialog2(context);
        return current;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // the window's activity is already gone
            }
        }
    }

    public static void cancel() {
        LoadingDialog2 loading = current;
        current = null;
        if (loading != null) {
            loading.dismiss();
        }
    }
}
