/*
 * Shows broadcast messages one at a time in a sliding marquee strip, and queues any that arrive
 * while one is on screen. showMarqueeLayout either queues a message or slides the strip in. When
 * the enter animation ends, the marquee gets the text, and when one pass finishes or the close
 * button is tapped, dismissMarquee slides the strip out. The end of the exit animation hides the
 * strip and feeds the next queued message back through showMarqueeLayout. The helper's showing
 * flag is the shared state that chooses between queueing and showing, and taps are reported
 * through an optional RadioCallback.
 */
package com.lornelia.gamestream.core.widget.messageview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lornelia.gamestream.core.R;

public class RadioMessageLayout extends FrameLayout implements View.OnClickListener {
    private FrameLayout marqueeLayout;
    private MarqueeView marqueeView;
    private View closeButton;

    private RadioMsgHelper msgHelper;
    /**
     * The message now on screen, read by the click handler and the enter animation; it is replaced
     * only when nothing is showing.
     */
    private RadioMsgHelper.MessagBean currentMessage;

    private RadioCallback callback;
    /**
     * Both animations are loaded on first use and then reused, so each listener is attached only
     * once.
     */
    Animation bottomInAnim;
    Animation topOutAnim;


    /**
     * Receives tap reports and web-view requests; every call site checks for null, so an unset
     * callback just drops them.
     */
    public interface RadioCallback {
        void track(String target, String action_type, String id);
        void startWebView(String title, String url);
    }

    public RadioMessageLayout(@NonNull Context context) {
        this(context, null);
    }

    public RadioMessageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioMessageLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.dl_view_broadcast_msg, this, true);

        marqueeLayout = (FrameLayout) findViewById(R.id.marquee_layout);
        marqueeView = (MarqueeView) findViewById(R.id.marquee_view);
        closeButton = findViewById(R.id.marquee_close);

        // The strip stays hidden until the first message arrives, when showMarqueeLayout makes it
        // visible.
        marqueeLayout.setVisibility(View.GONE);

        // Each finished pass of the text ends the current message, which moves the queue forward.
        marqueeView.setOnPlayFinishListener(new MarqueeView.PlayFinishListener() {
            @Override
            public void onOnePlayedFinished() {
                dismissMarquee();
            }
        });

        closeButton.setOnClickListener(this);
        marqueeView.setOnClickListener(this);

        msgHelper = new RadioMsgHelper();
    }

    @Override
    public void onClick(View view) {
        if (view.equals(closeButton)) {

            dismissMarquee();

            // A message counts as linkable only when click_type is 2 and its jump link is
            // non-empty, and only then is its title reported.
            if (currentMessage != null && currentMessage.getData() != null && currentMessage.getData().getClick_type() == 2 && !TextUtils.isEmpty(currentMessage.getData().getJump_link())) {
                if (callback != null)
                    callback.track("4", "2", currentMessage.getData().getTitle());
            } else {
                if (callback != null)
                    callback.track("4", "1", "");
            }

        } else if (view.equals(marqueeView)) {

            // With no message or no data, the tap is ignored and not even tracked, unlike the
            // close path.
            if (currentMessage == null || currentMessage.getData() == null) {
                return;
            }
            if (currentMessage != null && currentMessage.getData() != null && currentMessage.getData().getClick_type() == 2 && !TextUtils.isEmpty(currentMessage.getData().getJump_link())) {
                if (callback != null) {
                    callback.track("0", "2", currentMessage.getData().getTitle());
                    // startWebView sits inside the callback null check, so with no callback the
                    // link is never opened.
                    callback.startWebView(currentMessage.getData().getTitle(), currentMessage.getData().getJump_link());
                }

            } else {
                if (callback != null)
                    callback.track("0", "1", "");
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window drops pending messages and stops both the marquee and the strip
        // animation.
        msgHelper.clearQueue();
        marqueeView.stopRoll();
        marqueeLayout.clearAnimation();
    }

    public void setRadioCallback(RadioCallback radioCallback) {
        this.callback = radioCallback;
    }

    private void dismissMarquee() {

        // This guard makes a second dismissal harmless; for example, a close tap after the pass
        // has already finished would otherwise restart the exit animation.
        if (!msgHelper.isShowing())
            return;

        marqueeView.stopRoll();
        msgHelper.setShowing(false);
        startExitAnimation();
    }

    public void showMarqueeLayout(RadioMsgHelper.MessagBean messagBean) {
        // The showing flag is set as soon as the enter animation starts, so a message arriving
        // during the enter animation is queued instead of replacing currentMessage.
        if (msgHelper.isShowing()) {
            msgHelper.addQueue(messagBean);
        } else {
            marqueeLayout.setVisibility(View.VISIBLE);
            currentMessage = messagBean;
            msgHelper.setShowing(true);
            startEnterAnimation();
        }
    }

    private void startExitAnimation() {

        if (topOutAnim == null) {
            topOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.dl_anim_top_out);
            topOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Example: with A showing and B queued, A's exit ends here with the showing
                    // flag already false, so showMarqueeLayout(B) takes the show branch rather
                    // than queueing B again.
                    marqueeLayout.setVisibility(View.GONE);
                    // show the next queued message, if any
                    if (!msgHelper.isQueueEmpty()) {
                        RadioMsgHelper.MessagBean messagBean = msgHelper.getQueueData();
                        if (messagBean != null) {
                            showMarqueeLayout(messagBean);
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }

        marqueeLayout.startAnimation(topOutAnim);
    }

    private void startEnterAnimation() {
        clearAnimation();

        if (bottomInAnim == null) {
            bottomInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.dl_anim_bottom_in);
            bottomInAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Keeps the layout marked as showing once it has slid in. Messages that arrive
                    // from the start of the enter animation on are queued instead of interrupting.
                    msgHelper.setShowing(true);
                    // The text is set only after the strip has slid in, so the pass, and the
                    // dismissal it triggers, starts once the strip is in place; missing data shows
                    // an empty string.
                    marqueeView.setContent(currentMessage != null && currentMessage.getData() != null ? currentMessage.getData().getContent() : "");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }

        marqueeLayout.startAnimation(bottomInAnim);
    }

}
