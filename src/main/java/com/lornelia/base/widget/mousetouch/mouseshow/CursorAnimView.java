/*
 * Plays a looping attention effect on a cursor image together with a shine view. One set scales
 * the cursor up, wobbles it and scales it back, while a parallel set fades the shine in and out
 * over the same span. The combined set is built on the first startAnim, restarted from its end
 * listener to loop, and halted by cancelAnim through the animCancelled flag.
 */
package com.lornelia.base.widget.mousetouch.mouseshow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lornelia.gamestream.core.R;

public class CursorAnimView extends FrameLayout {

    private CursorShineView shineView;
    private ImageView cursorImage;
    private View rootView;
    private AnimatorSet animatorSet;
    /**
     * Set by cancelAnim so the end listener skips its restart, and cleared by startAnim so looping
     * resumes.
     */
    private boolean animCancelled;

    public CursorAnimView(@NonNull Context context) {
        this(context, null);
    }

    public CursorAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CursorAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dl_cursor_shine_view, this, true);

        cursorImage = rootView.findViewById(R.id.dl_cursor);
        shineView = rootView.findViewById(R.id.dl_cursor_shine);
    }

    public void cancelAnim() {
        if (animatorSet != null && animatorSet.isRunning()) {
            // This must be set before cancel(), because the end callback runs during the cancel
            // and reads this flag.
            animCancelled = true;
            animatorSet.cancel();
        }
    }

    public void startAnim() {
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            AnimatorSet set1 = new AnimatorSet();
            ObjectAnimator big0 = ObjectAnimator.ofFloat(cursorImage, "scaleX", new float[]{1.0f, 1.5f});
            ObjectAnimator big1 = ObjectAnimator.ofFloat(cursorImage, "scaleY", new float[]{1.0f, 1.5f});
            // Eleven keyframes swing the cursor between -15 and 15 degrees around upright, ending
            // at 0 so the image is level when it shrinks back.
            ObjectAnimator oa2 = ObjectAnimator.ofFloat(cursorImage, "rotation", new float[]{0, -15, 0, 15, 0, -15, 0, 15, 0, -15, 0});
            ObjectAnimator small0 = ObjectAnimator.ofFloat(cursorImage, "scaleX", new float[]{1.5f, 1.0f});
            ObjectAnimator small1 = ObjectAnimator.ofFloat(cursorImage, "scaleY", new float[]{1.5f, 1.0f});

            AnimatorSet bigScionSet = new AnimatorSet();
            bigScionSet.playTogether(big0, big1);
            bigScionSet.setDuration(600L);

            AnimatorSet smallScionSet = new AnimatorSet();
            smallScionSet.playTogether(small0, small1);
            smallScionSet.setDuration(600L);

            oa2.setDuration(900L);

            // Cursor timeline: 600 ms grow, 900 ms wobble and 600 ms shrink, 2100 ms in all.
            set1.playSequentially(bigScionSet, oa2, smallScionSet);

            AnimatorSet set2 = new AnimatorSet();
            ObjectAnimator ob0 = ObjectAnimator.ofFloat(shineView, "alpha", new float[]{0.0f, 1.0f});
            ob0.setDuration(600L);
            ObjectAnimator ob01 = ObjectAnimator.ofFloat(shineView, "alpha", new float[]{1.0f, 0.0f});
            ob01.setDuration(600L);
            // The fade-out waits for the fade-in and then 900 ms more, so it runs from 1500 to
            // 2100 ms. The shine is therefore fully visible during the wobble, and both branches
            // finish together at 2100 ms.
            ob01.setStartDelay(900);

            set2.play(ob0).before(ob01);

            animatorSet.playTogether(set1, set2);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                // The loop comes from restarting on end. Cancel also fires onAnimationEnd, so
                // the restart is skipped after cancelAnim.
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (animatorSet != null && !animCancelled) {
                        animatorSet.start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        // Cleared on every call so that a start after cancelAnim loops again; if the set is
        // already running, only the flag changes.
        animCancelled = false;
        if (!animatorSet.isRunning()) {
            animatorSet.start();
        }
    }
}
