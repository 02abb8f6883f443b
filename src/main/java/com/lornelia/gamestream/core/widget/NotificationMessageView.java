/*
 * A dismissible banner that shows one text message. It starts hidden. `show` sets the text and
 * slides it in, and the close button plays a 290 ms exit animation that hides the view when it
 * ends. A swipe hides it at once through `SwipeDismissTouchListener`, without the exit animation.
 */
package com.lornelia.gamestream.core.widget;

import android.content.Context;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.swipe.SwipeDismissTouchListener;

public class NotificationMessageView extends LinearLayout {
    private ImageView closeButton;
    private TextView messageText;
    private Animation hideAnimation;
    private final Interpolator interpolator = new FastOutSlowInInterpolator();
    private View rootView;
    private Context context;
    private Animation showAnimation;

    public NotificationMessageView(Context context) {
        this(context, null);
    }

    public NotificationMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotificationMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        this.context = context;
        // Inflating with this view as the root attaches the layout and returns this view, so later
        // visibility changes on `rootView` apply to the whole banner.
        rootView = LayoutInflater.from(context).inflate(R.layout.dl_layout_notifycation_message_view, this);
        bindViews(rootView);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dissmiss();
            }
        });
        // Being clickable lets the banner keep the touch stream for the swipe listener.
        this.setClickable(true);
        this.setOnTouchListener(new SwipeDismissTouchListener(this, null, new SwipeDismissTouchListener.DismissCallback() {
            @Override
            public void onDismiss(View view, Object token) {
                view.setVisibility(View.GONE);
            }

            @Override
            public boolean canDismiss(Object token) {
                // Every swipe may dismiss, whatever the token.
                return true;
            }
        }));
        setVisibility(GONE);
    }

    private void bindViews(View view) {
        closeButton = (ImageView) view.findViewById(R.id.iv_close_notification_msg);
        messageText = (TextView) view.findViewById(R.id.tv_notifycation_msg);
    }

    private void startHideAnimation(final View v) {
        // The exit animation is loaded once and reused; its end listener is what hides the view.
        if (null == hideAnimation) {
            hideAnimation = AnimationUtils.loadAnimation(context, R.anim.dl_notification_msg_out);
            hideAnimation.setInterpolator(interpolator);
            hideAnimation.setDuration(290);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    NotificationMessageView.this.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        v.startAnimation(hideAnimation);
    }

    /**
     * 让消息从父布局消失
     */
    public void dissmiss() {
        startHideAnimation(rootView);
    }

    public void show(String body) {
        // Null or empty text is ignored, so the banner keeps its current state and message.
        if (TextUtils.isEmpty(body)) {
            return;
        }
        messageText.setText(body);
        rootView.setVisibility(VISIBLE);
        startShowAnimation(rootView);
    }

    private void startShowAnimation(View v) {
        // Loaded once with the same interpolator and 290 ms duration as the exit animation.
        if (showAnimation == null) {
            showAnimation = AnimationUtils.loadAnimation(context, R.anim.dl_notification_msg_top_in);
            showAnimation.setInterpolator(interpolator);
            showAnimation.setDuration(290);
        }
        v.startAnimation(showAnimation);
    }
}
