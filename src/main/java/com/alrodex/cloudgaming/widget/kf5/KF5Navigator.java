/*
 * Opens the KF5 SDK's feedback, help-center and chat screens. Each method returns without doing
 * anything when the context is null. When the context is not an Activity, each adds
 * FLAG_ACTIVITY_NEW_TASK, because Android requires a new task to start an activity from a
 * non-activity context such as the application context.
 */
package com.alrodex.cloudgaming.widget.kf5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.kf5.sdk.helpcenter.ui.HelpCenterTypeActivity;
import com.kf5.sdk.im.ui.KF5ChatActivity;
import com.kf5.sdk.ticket.ui.FeedBackActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * KF5SDK 页面工具
 */
public class KF5Navigator {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 打开意见反馈
     */
    public void openFeedback(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3447, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null context is silently ignored, so callers get no signal that no screen was opened.
        if (context == null) return;
        // Starts the SDK's native FeedBackActivity. KF5CallbackImpl.openFeedback opens a web page
        // instead.
        Intent intent = new Intent(context, FeedBackActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开帮助中心
     */
    public void openHelpCenter(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3445, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (context == null) return;
        Intent intent = new Intent(context, HelpCenterTypeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开聊天界面
     */
    public void openChat(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3446, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (context == null) return;
        Intent intent = new Intent(context, KF5ChatActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
