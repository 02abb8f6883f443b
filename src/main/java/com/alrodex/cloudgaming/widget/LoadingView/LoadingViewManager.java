/*
 * Keeps one shared loading dialog, built lazily on the Context last passed to getInstance. The
 * context, the dialog and the singleton are static, so every caller drives the same dialog: show
 * creates it if needed and shows it, and hide or dismiss close it and drop the reference so the
 * next show builds a new one. The loading flag follows the same path and tells callers whether the
 * dialog is up. show casts the stored context to Activity, so it must be one.
 */
package com.alrodex.cloudgaming.widget.LoadingView;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.utils.CommonUtils2;

/**
 * 加载弹窗工具类
 */

public class LoadingViewManager {

    private static LoadingViewManager instance;
    private static Context context;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String TAG="LoadingViewUtil";

    private LoadingViewManager(){}

    public static LoadingViewManager get(Context activityContext) {
        return getInstance(activityContext);
    }

    public static LoadingViewManager getInstance(Context activityContext) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activityContext}, null, changeQuickRedirect, true, 2842, new Class[]{Context.class}, LoadingViewManager.class);
        if (result.isSupported) {
            return (LoadingViewManager) result.result;
        }
        // Null context gets a throwaway instance that is not stored; its show returns at
        // once.
        if (activityContext==null) {
            return new LoadingViewManager();
        }
        // Every call with a context replaces the stored one, but an existing dialog keeps the
        // context it was built with until it is dropped.
        context = activityContext;
        if (instance==null) {
            instance = new LoadingViewManager();
        }
        return instance;
    }

    /**
     * True after a show that reached dialog.show, false again after hide, dismiss or a cancel of
     * the current dialog.
     */
    private boolean loading = false;
    /**
     * Static, so even a throwaway instance from a null context reaches the shared dialog.
     */
    private static CancelableLoadingDialog dialog;

    //隐藏
    public void hide(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2846, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unlike dismiss, this closes the dialog on the calling thread.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            loading = false;
        }
    }

    public boolean isLoading() {
        return loading;
    }
    //显示
    public void show(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2844, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        if (dialog == null) {
            dialog = new CancelableLoadingDialog(context);
            // Back cancels the dialog; the shared reference and the flag go with it, so the next
            // show makes a new dialog for the current Activity.
            dialog.setOnCancelListener(cancelled -> {
                // The identity check keeps a late cancel from an older dialog from clearing a
                // newer one.
                if (dialog == cancelled) {
                    dialog = null;
                    loading = false;
                }
            });
            Log.d(TAG, "loadingView new"+dialog.toString());
        }
        // An already showing dialog is left alone, so repeated show calls do not restart it.
        if (dialog.isShowing()) {
            return;
        }
        // A finishing or destroyed Activity gets no show and loading stays false, but the new
        // dialog stays stored for the next call.
        if (!((Activity)context).isFinishing() && !((Activity)context).isDestroyed()) {
            dialog.show();
            loading=true;
        }
    }

    public LoadingViewManager setCancelable(boolean cancelable){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Byte.valueOf(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2843, new Class[]{Boolean.TYPE}, LoadingViewManager.class);
        if (result.isSupported) {
            return (LoadingViewManager) result.result;
        }
        // Acts only on an existing dialog; before the first show the call has no effect, and a new
        // dialog starts cancelable from its constructor.
        if (dialog!=null) {
            dialog.setCancelableFlag(cancelable);
        }
        // Returns the shared instance for chaining, even when called on a throwaway one.
        return instance;
    }

    public void dismiss(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2845, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.d(TAG, "dismiss");
        if (dialog != null) {
            // Off the main thread the dismiss is posted to it, so a shown dialog still closes.
            if (CommonUtils2.isMainThread()) {
                dialog.dismiss();
            } else {
                new Handler(Looper.getMainLooper()).post(dialog::dismiss);
            }
            // The reference and flag are cleared at once, before a posted dismiss runs, so a show
            // in between builds a new dialog.
            dialog = null;
            loading = false;
        }
    }
}
