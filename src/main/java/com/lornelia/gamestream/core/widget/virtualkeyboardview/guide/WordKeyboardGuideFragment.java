/*
 * Runs the animated guide for the word keyboard. initViews wires a "do not prompt again" checkbox
 * to a stored preference and loads the guide image at its measured size. It then posts work that
 * sizes the hand image and, after a delay, starts a loop in which the translate animation hands
 * off to the alpha animation and back again. The first end of the translate animation sets
 * animationFinished, and only after that does a tap on the hand's parent notify
 * WordKeyboardListener and stop the loop. releaseAnimations is shared by that tap and onDestroy.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.guide;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config2.StreamConfig;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.BitmapRecycler;

public class WordKeyboardGuideFragment extends Fragment {

    /**
     * Kept so a recreated view reuses the same inflated hierarchy, along with its running
     * animations and listeners.
     */
    private View rootView;
    private ImageView showTextKeyboardImage, handImage;
    private CheckBox notPromptCheckBox;
    private WordKeyboardListener listener;
    private Animation translateAnimation;
    private Animation alphaAnimation;
    /**
     * Starts false and becomes true on the first end of the translate animation. It gates the
     * click, so taps made during the first pass are ignored.
     */
    private boolean animationFinished;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dl_guide_word_keyboard, container, false);
            initViews(rootView);
        } else {
            // A cached root may still belong to its previous container, and a View allows only one
            // parent, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy so the hand image and both animations are released while the
        // fragment still holds them.
        releaseAnimations();
        super.onDestroy();
    }

    public void setNotPromptVisible(boolean visible) {
        // Before onCreateView has built the views, the call returns without effect, and the
        // requested visibility is not remembered for later.
        if (notPromptCheckBox == null) return;
        notPromptCheckBox.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnWordKeyboardGuideListener(WordKeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the hand image's current animation, hands its bitmap to BitmapRecycler, then cancels
     * both animations. It is called from the gated click and from onDestroy.
     */
    private void releaseAnimations() {
        handImage.clearAnimation();
        BitmapRecycler.recycleImageViewBitMap(handImage);
        if (translateAnimation != null) translateAnimation.cancel();
        if (alphaAnimation != null) alphaAnimation.cancel();
    }

    private void initViews(View view) {
        showTextKeyboardImage = (ImageView) view.findViewById(R.id.iv_show_text_keyboard);
        handImage = (ImageView) view.findViewById(R.id.iv_three_fingers);
        // Kept invisible until the delayed runnable below starts the first animation.
        handImage.setVisibility(View.INVISIBLE);
        notPromptCheckBox = (CheckBox) view.findViewById(R.id.cb_not_prompt);
        notPromptCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each check change writes the new state straight away under
                // key_is_wordkeyboard_not_notify.
                SPController.getInstance().setBooleanValue("key_is_wordkeyboard_not_notify", isChecked);
            }
        });
        // Posted to the UI thread's queue, so it runs after onCreateView has returned instead of
        // during inflation.
        handImage.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) handImage.getLayoutParams();
                lp.gravity = Gravity.END | Gravity.BOTTOM;
                // The width is 360 plus 40 converted separately, so 400 dp in total; the height is
                // 310 dp.
                lp.width = CommonUtils.dip2px(getContext(), 360) + CommonUtils.dip2px(getContext(), 40);
                lp.height = CommonUtils.dip2px(getContext(), 310);
                // Negative right and bottom margins of 20 dp push the hand image past the parent's
                // bottom-right corner, with gravity anchoring it there.
                lp.rightMargin = -CommonUtils.dip2px(getContext(), 20);
                lp.bottomMargin = -CommonUtils.dip2px(getContext(), 20);
                handImage.setLayoutParams(lp);
                // The translate animation starts 500 ms after sizing. By then initAnimations,
                // called at the end of initViews, has already created it.
                handImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handImage.setVisibility(View.VISIBLE);
                        handImage.startAnimation(translateAnimation);
                    }
                }, 500);
            }
        });
        // Posted so the image's measured size is read after a layout pass rather than at inflation
        // time.
        showTextKeyboardImage.post(new Runnable() {
            @SuppressLint("ResourceType")
            @Override
            public void run() {
                // fall back to default dimensions when the view has not been measured yet
                DLImageLoader.getInstance().displayImage(showTextKeyboardImage, R.mipmap.dl_guide_show_text_keyboard,
                        showTextKeyboardImage.getMeasuredWidth() == 0 ? StreamConfig.defaultWidth : showTextKeyboardImage.getMeasuredWidth(),
                        showTextKeyboardImage.getMeasuredHeight() == 0 ? StreamConfig.defaultHeight : showTextKeyboardImage.getMeasuredHeight());
            }
        });
        ((View) handImage.getParent()).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Both conditions must hold: taps before the first translate pass ends, or with no
                // listener set, are dropped.
                if (listener != null && animationFinished) {
                    listener.onClicked();
                    // Runs after the listener is notified, stopping the hand loop once the guide
                    // has been acknowledged.
                    releaseAnimations();
                }
            }
        });
        // Must run within initViews, since the posted runnables and animation listeners read
        // translateAnimation and alphaAnimation.
        initAnimations();
    }

    private void initAnimations() {
        translateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dl_anim_guide_show_text_keyboard_translate);
        alphaAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dl_anim_guide_show_text_keyboard_alpha);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each end of the translate animation starts the alpha one, and the alpha end
                // below restarts the translate one, so the hand keeps cycling until the animations
                // are cleared or cancelled.
                if (alphaAnimation != null) {
                    handImage.clearAnimation();
                    handImage.startAnimation(alphaAnimation);
                }
                // Set only on the first pass, which unlocks the click handler.
                if (!animationFinished) animationFinished = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Closes the loop by restarting the translate animation after each alpha pass.
                if (translateAnimation != null) {
                    handImage.clearAnimation();
                    handImage.startAnimation(translateAnimation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public interface WordKeyboardListener {
        void onClicked();
    }
}
