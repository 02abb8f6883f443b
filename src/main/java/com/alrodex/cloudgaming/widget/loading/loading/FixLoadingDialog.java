/*
 * Shows a loading dialog with a spinning image and an optional hint line. Its views exist only
 * after onCreate, which runs on the first show. For that reason show starts the animation after
 * super.show, and the hint setters do nothing until then. dismiss cancels and drops the running
 * animation, so each show loads a fresh one.
 */
package com.alrodex.cloudgaming.widget.loading.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;

/**
 * 加载中对话框
 *
 */

public class FixLoadingDialog extends Dialog {

    /**
     * Holds the animation started by the latest show; it is null before the first show and after
     * dismiss.
     */
    private Animation animation = null;
    private Context context;
    private ImageView loadingImage;
    private TextView hintView;

    public FixLoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * 隐藏等待提示
     */
    public void hideHint() {
        // A hot patch for this method, when installed, replaces the body below.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3529, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // hintView is assigned in onCreate, so a call before the first show does nothing.
        if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3532, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.dismiss();
        // Cancelling after super.dismiss stops the spinning image, and clearing the field makes
        // the next show load a new animation.
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3528, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fix_loading);
        loadingImage = (ImageView) findViewById(R.id.dialog_fix_loading_img);
        hintView = (TextView) findViewById(R.id.dialog_fix_loading_hint);
        // The user cannot close the dialog with the back key or an outside tap.
        setCancelable(false);
    }


    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3531, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // super.show must come first: on the first show it runs onCreate, which assigns
        // loadingImage.
        super.show();
        animation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        loadingImage.startAnimation(animation);
    }

    /**
     * 设置等待提示内容
     *
     * @param message
     */
    public void setHint(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 3530, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty message is ignored and the previous hint text stays; before the first
        // show hintView is null and the call is dropped.
        if (hintView != null && !TextUtils.isEmpty(message)) {
            hintView.setText(message);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
