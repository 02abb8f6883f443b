package com.lornelia.cloudpcsdk.cloudpc.wiget.loading;

import android.app.Activity;
import android.content.Context;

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

    /**
     * Synchronized, so two threads asking for the same context never create two helpers for it.
     */
    public static synchronized LoadingHelper with(Context context) {
        LoadingHelper h = HELPERS.get(context);
        if (h == null) {
            h = new LoadingHelper(context);
            HELPERS.put(context, h);
        }
        return h;
    }

    public static LoadingHelper get(Context context) {
        return with(context);
    }

    public static LoadingHelper getInstance(Context context) {
        return with(context);
    }

    public void show() {
        // A finishing activity can no longer show a window, so the dialog is not shown at all.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) return;
        // The dialog is made on the first show and reused afterwards, so repeated show calls never
        // stack dialogs.
        if (mDialog == null) mDialog = new LoadingDialog(mContext);
        if (!mDialog.isShowing()) {
            // Any exception from show is dropped here, so callers never see a failure from this
            // method.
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
