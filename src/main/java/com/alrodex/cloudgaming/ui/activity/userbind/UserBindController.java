/*
 * Wraps one ThirdPartyBinder built on the same context and forwards each call to it, adding no
 * logic of its own besides the Robust patch check. fetchLoginState, authWeixin and authQQ report
 * to the callback fixed at construction, while checkPlatformBinding reports to the listener passed
 * with the call.
 */
package com.alrodex.cloudgaming.ui.activity.userbind;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.socialize.UMShareAPI;
import com.alrodex.cloudgaming.base.Callbacks;

public class UserBindController {
    /**
     * Created once in the constructor, so all forwarded calls share its context and loading
     * indicator.
     */
    private ThirdPartyBinder bindHelper;
    private Context context;
    private Callbacks.ThirdPartyLoginCallback callback;

    public static ChangeQuickRedirect changeQuickRedirect;

    public UserBindController(Context context, Callbacks.ThirdPartyLoginCallback callback) {
        this.context = context;
        this.callback = callback;
        bindHelper = new ThirdPartyBinder(context);
    }

    public void fetchLoginState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1243, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        bindHelper.fetchQQWXState(callback);
    }

    /**
     * mShareAPI is passed through unchecked; the binder returns without any callback when it is
     * null, and the stored context must be an Activity for the SDK call.
     */
    public void authWeixin(UMShareAPI mShareAPI) {
        if (PatchProxy.proxy(new Object[]{mShareAPI}, this, changeQuickRedirect, false, 1245, new Class[]{UMShareAPI.class}, Void.TYPE).isSupported) {
            return;
        }

        bindHelper.authWeixin(mShareAPI, callback);
    }

    public void authQQ(UMShareAPI mShareAPI) {
        if (PatchProxy.proxy(new Object[]{mShareAPI}, this, changeQuickRedirect, false, 1244, new Class[]{UMShareAPI.class}, Void.TYPE).isSupported) {
            return;
        }

        bindHelper.authQQ(mShareAPI, callback);
    }

    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1247, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        bindHelper.showLoading();
    }

    /**
     * listener may differ from the stored callback, so binding-check results can go to another
     * receiver.
     */
    public void checkPlatformBinding(String platform, Callbacks.ThirdPartyLoginCallback listener) {
        if (PatchProxy.proxy(new Object[]{platform, listener}, this, changeQuickRedirect, false, 1246, new Class[]{String.class, Callbacks.ThirdPartyLoginCallback.class}, Void.TYPE).isSupported) {
            return;
        }

        bindHelper.checkPlatformBinding(platform, listener);
    }

    public void showToast(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1248, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        bindHelper.showToast(msg);
    }
}
