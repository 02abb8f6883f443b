/*
 * Connects the Discover screen to DiscoverRepository and to the shared loading and toast widgets.
 * The constructor builds one repository from the same Context and keeps the DiscoverCallback.
 * loadPage hands that callback to the repository, so page results go straight to it rather than
 * back through the presenter. Each method first asks the patch proxy whether a patch handles the
 * call, and if one does, it returns without running its own body.
 */
package com.alrodex.cloudgaming.ui.fargment.discover;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.widget.LoadingView.LoadingViewManager;
import com.alrodex.cloudgaming.widget.ToastHelper;

public class DiscoverPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Callbacks.DiscoverCallback callback;
    private Context context;
    private DiscoverRepository loader;

    public DiscoverPresenter(Context context, Callbacks.DiscoverCallback discoverCallback) {
        this.context = context;
        this.callback = discoverCallback;
        this.loader = new DiscoverRepository(context);
    }

    public void hideLoadingDelayed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1694, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // new Handler() binds to the Looper of the calling thread, so this must be called on a
        // thread that has a Looper, normally the main thread; the loading view is then hidden 300
        // ms later on that thread.
        new Handler().postDelayed(new Runnable() { // from class: com.alrodex.cloudgaming.ui.fargment.discover.DiscoverPresenter.1
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1697, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LoadingViewManager.getInstance(DiscoverPresenter.this.context).hide();
            }
        }, 300L);
    }

    public void loadPage(String page, String pageSize) {
        if (PatchProxy.proxy(new Object[]{page, pageSize}, this, changeQuickRedirect, false, 1692, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.loader.loadDiscoverPage(page, pageSize, this.callback);
    }

    public void requestDetail(String id) {
        if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 1695, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // TextUtils.isEmpty is true for both null and "", so neither one starts a request.
        if (!TextUtils.isEmpty(id)) {
            this.loader.sendById(id);
        }
    }

    public void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1693, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Hides the loading view at once, unlike hideLoadingDelayed.
        LoadingViewManager.getInstance(this.context).hide();
    }

    public void showError(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 1696, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ToastHelper.getInstance(this.context).show(message);
    }
}
