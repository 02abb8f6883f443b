/*
 * Frameless loading dialog that spins an image with an optional hint line. showWithHint sizes the
 * window by whether a hint is given, shows it through BaseDialog2, sets the hint and starts the
 * animation. dismiss stops the animation.
 */
package com.lornelia.cloudpcsdk.cloudpc.wiget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.cloudpcsdk.R;

/**
 * 加载动画对话框
 */

public class LoadingDialog extends BaseDialog2 {

    private ImageView loadingImage;
    private TextView hintView;
    private Animation loadingAnim;

    public LoadingDialog(Context context) {
        super(context, R.layout.dl_dialog_sdk_loading_new);
        setTitleVisiable(false);
        setCloseVisiable(false);

        loadingImage = (ImageView) findView(R.id.dialog_loading_img_new);
        hintView = (TextView) findView(R.id.dialog_loading_hint_new);

        loadingAnim = AnimationUtils.loadAnimation(context, R.anim.dl_loading_animation);
    }

    /**
     * 设置动态效果的提示语
     */
    public void setHintText(String hint) {
        if (TextUtils.isEmpty(hint)) {
            hintView.setVisibility(View.GONE);
        } else {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(hint);
        }
    }

    public void showWithHint(String msg) {
        int h = 160;
        int w = 250;
        // No hint gives size indices 250 by 160. Any non-empty hint widens the dialog to 430 by
        // 200.
        if (msg != null && !"".equals(msg)) {
            h = 200;
            w = 430;
        }
        setDialogSize(w, h);

        // BaseDialog2.show is called directly, since this class's show would lead back here.
        super.show();
        // A null or empty hint hides the hint line, matching the compact size chosen above.
        setHintText(msg);

        loadingImage.startAnimation(loadingAnim);// 启动动画
    }

    public void show() {
        showWithHint(null);
    }

    public void dismiss() {
        try {
            super.dismiss();
            // Skipped if dismissing throws, because the exception is swallowed.
            loadingImage.clearAnimation();
        } catch (Exception e) {
            // 忽略关闭时的异常
        }
    }
}
