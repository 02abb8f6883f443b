/*
 * Shows a hold marker inflated from a layout, places it at a touch point, and pulses the scale of
 * its inner shine view. move shifts the hold layout so the given point lands inside it. startAnim
 * builds one looping property animation on its first call and reuses it afterwards; cancleAnim
 * freezes that animation, stopAnim ends it, and remuseAnim resumes or restarts it. startAnim1
 * drives a separate tween scale set on the same shine view.
 */
package com.lornelia.base.widget.mousetouch.holdview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config2.StreamConfig;
import com.lornelia.gamestream.core.utils.CommonUtils;

public class DlTouchHoldView extends FrameLayout {

    private Context context;
    private FrameLayout holdLayout;
    private InnerShineView shineView;
    /**
     * Built lazily by startAnim and null until then, so cancleAnim, remuseAnim and stopAnim do
     * nothing before the first startAnim.
     */
    private AnimatorSet animatorSet;
    /**
     * Built lazily by startAnim1 and reused on later calls.
     */
    private AnimationSet scaleAnimSet;
    private View rootView;

    public DlTouchHoldView(@NonNull Context context) {
        this(context, null);
    }

    public DlTouchHoldView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DlTouchHoldView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated with attachToRoot true, so rootView is this view itself and the looked-up
        // children live inside it.
        rootView = LayoutInflater.from(context).inflate(R.layout.dl_touch_hold_view, this, true);
        holdLayout = rootView.findViewById(R.id.dl_touch_hold_layout);
        shineView = rootView.findViewById(R.id.dl_touch_shineview);
    }

    /**
     * Stops the pulse wherever it has reached and leaves the shine view at that scale; unlike
     * stopAnim, it does not jump to the end values.
     */
    public void cancleAnim() {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }
    public void move(float x, float y){
        // Moves the layout up and left by dip2px(context, 40f) so the point lies that far inside
        // it, and further left by caseMode * 0.75; for example, a caseMode of 20 shifts it another
        // 15 px. The double result is cast back to float for setX.
        holdLayout.setX((float) (x-CommonUtils.dip2px(context,40f)-StreamConfig.caseMode*1.5/2));
        holdLayout.setY(y-CommonUtils.dip2px(context,40f));
        invalidate();
        holdLayout.requestLayout();
    }
    /**
     * Continues a paused set from where it stopped; if the set is not paused, or below API 19
     * where isPaused is unavailable, it calls start instead.
     */
    public void remuseAnim() {
        if (animatorSet != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (animatorSet.isPaused()) {
                    animatorSet.resume();
                } else {
                    animatorSet.start();
                }
            } else {
                animatorSet.start();
            }
        }
    }

    public void startAnim() {
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            // Each axis goes 1.0 → 0.8 → 1.0, so one cycle shrinks the shine to 80% and back; a
            // repeat count of -1 is infinite, so the set never ends on its own.
            ObjectAnimator smallXAnim = ObjectAnimator.ofFloat(shineView, "scaleX", 1.0f, 0.8f, 1.0f);
            ObjectAnimator smallYAnim = ObjectAnimator.ofFloat(shineView, "scaleY", 1.0f, 0.8f, 1.0f);
            smallXAnim.setRepeatCount(-1);
            smallYAnim.setRepeatCount(-1);
            // The set's duration is applied to each child, so every cycle takes 1600 ms, about 800
            // ms down and 800 ms up.
            animatorSet.setDuration(1600);
            animatorSet.playTogether(smallXAnim, smallYAnim);
        }
        // A call while the set is running changes nothing, so repeated touches don't restart the
        // pulse.
        if (!animatorSet.isRunning()) {
            animatorSet.start();
        }
    }

    /**
     * Tween pulse of the same shine view: 800 ms down to 0.8 around its center, then 800 ms back
     * up, with fillAfter holding the final frame.
     */
    public void startAnim1() {
        if (scaleAnimSet == null) {
            scaleAnimSet = new AnimationSet(false);

            ScaleAnimation smallAnim = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            smallAnim.setDuration(800);

            ScaleAnimation bigAnim = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            bigAnim.setDuration(800);
            bigAnim.setStartOffset(800);

            scaleAnimSet.addAnimation(smallAnim);
            scaleAnimSet.addAnimation(bigAnim);
            scaleAnimSet.setFillAfter(true);
            // Only the first call attaches the set to the view; later calls restart it through
            // startNow.
            shineView.startAnimation(scaleAnimSet);
        }
        scaleAnimSet.startNow();
    }

    /**
     * end() jumps the animators to their final values, which leaves the shine at scale 1.0.
     */
    public void stopAnim() {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.end();
        }
    }
}
