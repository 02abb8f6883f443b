/*
 * Loading dialog built on BaseDialog2 with the title and close control hidden, showing a spinning
 * image and an optional hint line. Every show goes through showWithHint, which picks a box size
 * from whether a hint is present, shows the frame, sets the hint and starts the spin; dismiss
 * stops the spin.
 */
package com.alrodex.cloudgaming.widget.dialog;

import android.content.Context;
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
 * loading窗口，带旋转动画和提示文字
 */
public class LoadingDialog2 extends BaseDialog2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView hintView;
    private ImageView loadingImage;
    private Animation spinAnimation;

    public LoadingDialog2(Context context) {
        super(context, R.layout.dialog_loading);
        setTitleVisible(false);
        setCloseVisible(false);
        loadingImage = (ImageView) findContentView(R.id.dialog_loading_img);
        hintView = (TextView) findContentView(R.id.dialog_loading_hint);
        // The animation is loaded once here and restarted on the image at each showWithHint call.
        spinAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
    }

    public void setHintText(String hint) {
        if (PatchProxy.proxy(new Object[]{hint}, this, changeQuickRedirect, false, 3076, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // TextUtils.isEmpty covers both null and empty, so the hint row collapses in either case.
        if (TextUtils.isEmpty(hint)) {
            hintView.setVisibility(View.GONE);
        } else {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(hint);
        }
    }

    public void showWithHint(String hintText) {
        if (PatchProxy.proxy(new Object[]{hintText}, this, changeQuickRedirect, false, 3077, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Sizes are ResourceIdTable indices for BaseDialog2.getDimenPixelSize: 430 by 200 with a
        // hint, 250 by 160 when the hint is null or empty.
        int width = 430;
        int height = 200;
        if (hintText == null || "".equals(hintText)) {
            width = 250;
            height = 160;
        }
        setSize(width, height);
        // super.show() calls BaseDialog2.show directly; calling this class's show() here would
        // loop back into showWithHint.
        super.show();
        setHintText(hintText);

        loadingImage.startAnimation(spinAnimation);
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3079, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            super.dismiss();
            // Exceptions from dismissing or from clearing the animation are swallowed.
            loadingImage.clearAnimation();
        } catch (Exception e) {
        }
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3078, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A plain show() is the no-hint case: the small 250 by 160 box with the hint hidden.
        showWithHint(null);
    }
}
