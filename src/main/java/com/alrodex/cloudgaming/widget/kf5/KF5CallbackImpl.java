/*
 * Implements the KF5 help-center callback. Feedback requests open the app's web page at the
 * feedbackUrl of AppConstants.UrlConfig. Tracking events raised by the SDK are passed on to
 * ObtarenTracker. Each method first offers the call to a Robust patch through PatchProxy and
 * returns early when a patch handles it.
 */
package com.alrodex.cloudgaming.widget.kf5;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.base.AppConstants;
import com.alrodex.cloudgaming.ui.activity.webactivity.WebViewActivity;
import com.alrodex.cloudgaming.utils.obtaren.ObtarenTracker;

import java.util.Map;

/**
 * KF5 帮助中心回调实现
 */
public class KF5CallbackImpl implements com.kf5.sdk.helpcenter.callback.HelpCenterCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void openFeedback(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3449, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        WebViewActivity.startPage(context, "", ((AppConstants.UrlConfig) null).feedbackUrl, false);
    }

    @Override
    public void ObtarenTrack(Context context, String str, Map<String, Object> map) {
        if (PatchProxy.proxy(new Object[]{context, str, map}, this, changeQuickRedirect, false, 3448, new Class[]{Context.class, String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // The event name and property map are forwarded as received, with no filtering or
        // renaming.
        ObtarenTracker.track(context, str, map);
    }
}
