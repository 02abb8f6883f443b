/*
 * Shows the mouse-mode guide panel with a back control, a start control and a ten-second countdown
 * label. The parent shows and hides it through setVisible, which starts the timer on show and
 * cancels it and resets the label on hide. Clicks on back or start also reset the countdown before
 * calling the matching OnMouseModeGuideListener method. When the countdown finishes it calls
 * onStartUsing as if start had been tapped.
 */
package com.lornelia.gamestream.core.widget.guide;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.annotation.Nullable;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.TrackUtil;

/**
 * <br>类描述:鼠标模式引导layer
 */
public class MouseModeGuideLayer extends LinearLayout implements View.OnClickListener {

    private Context context;
    private LinearLayout backLayout;
    private TextView startUsingText;
    private TextView countText;
    private OnMouseModeGuideListener listener;
    /**
     * Non-null only while a countdown exists. startCountdown treats null as the sign to create
     * one, and resetCountdown cancels it and sets it back to null.
     */
    private CountDownTimer countDownTimer;

    public MouseModeGuideLayer(Context context) {
        super(context);
        initView(context);
    }

    public MouseModeGuideLayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MouseModeGuideLayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MouseModeGuideLayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are dropped and any running countdown is left going.
        if (listener == null) {
            return;
        }
        if (v.equals(backLayout)) {
            resetCountdown();
            listener.onBack();
        } else if (v.equals(startUsingText)) {
            resetCountdown();
            listener.onStartUsing();
        }
    }

    public void setOnMouseModeGuideListener(OnMouseModeGuideListener listener) {
        this.listener = listener;
    }

    /**
     * Shows or hides the layer and keeps the countdown tied to that state: running while shown,
     * cancelled and reset while hidden.
     */
    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            startCountdown();
        } else {
            resetCountdown();
        }
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.dl_mouse_mode_guide_layer, this);
        backLayout = (LinearLayout) findViewById(R.id.ll_mouse_mode_guide_back);
        startUsingText = (TextView) findViewById(R.id.tv_mouse_mode_start_using);
        countText = (TextView) findViewById(R.id.tv_time_count);
        backLayout.setOnClickListener(this);
        startUsingText.setOnClickListener(this);
        // The label starts at 10 seconds, matching the timer length used in startCountdown.
        countText.setText(String.format(context.getString(R.string.dl_time_second), String.valueOf(10)));
    }

    /**
     * Cancels any running timer and puts the label back to 10, so the next show counts down the
     * full ten seconds again.
     */
    private void resetCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countText.setText(String.format(context.getString(R.string.dl_time_second), String.valueOf(10)));
    }

    private void startCountdown() {
        // Creation is skipped when a timer already exists, so calling setVisible(true) twice does
        // not start a second timer.
        if (countDownTimer == null) {
            // Ten seconds in total, with a tick every second.
            countDownTimer = new CountDownTimer(10 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds left, truncated: 9500 ms gives 9. If the value truncates to 0,
                    // the label is left unchanged and a tracking event is sent instead.
                    long second = millisUntilFinished / 1000;
                    if (second == 0) {
                        TrackUtil.trackControlGuidance("2", "2");
                    } else {
                        countText.setText(String.format(context.getString(R.string.dl_time_second), String.valueOf(second)));
                    }
                }

                @Override
                public void onFinish() {
                    // Time ran out, which is treated the same as tapping start.
                    listener.onStartUsing();
                }
            };
            countDownTimer.start();
        }
    }


    public interface OnMouseModeGuideListener {

        /**
         * 返回
         */
        void onBack();

        /**
         * 开始使用
         */
        void onStartUsing();
    }

}
