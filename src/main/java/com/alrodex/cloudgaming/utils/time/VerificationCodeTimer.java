/*
 * Counts down on a TextView used as a "get verification code" button: on each one-second tick it
 * disables clicks, shows the remaining whole seconds and optionally recolors the text, and on
 * finish it re-enables clicks and shows the re-request string. The inherited start() must be
 * called to begin.
 */
package com.alrodex.cloudgaming.utils.time;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;

/**
 * Description：获取验证码按钮的倒计时
 */

public class VerificationCodeTimer extends CountDownTimer {

    private ColorStateList colorStateList;

    // 用于实现计时功能的控件，一般为Button，但并非一定需要为按钮

    private TextView textView;

    // 每次计时的单位时间间隔
    private static final int TICK_INTERVAL_MS = 1000;

    private Context context;

    /**
     * time is the total duration in milliseconds; this form leaves the text color unchanged.
     */
    public VerificationCodeTimer(Context context, long time, TextView textView) {

        // 第一个参数代表倒计时总的时间，第二个参数代表计时间隔
        super(time, TICK_INTERVAL_MS);
        this.textView = textView;
        this.context = context;
    }

    /**
     * The given color is applied on every tick; onFinish does not restore the previous color.
     */
    public VerificationCodeTimer(Context context, long millisInFuture, TextView textView, ColorStateList colorStateList) {
        super(millisInFuture, TICK_INTERVAL_MS);
        this.textView = textView;
        this.colorStateList = colorStateList;
        this.context = context;
    }

    /**
     * 计时结束时
     * textView:倒计时按钮。
     */
    @Override
    public void onFinish() {
        textView.setClickable(true);
        textView.setText(context.getString(R.string.getverificationcode_reget));
    }

    /**
     * 计时过程中显示的文字
     *
     * @param millisUntilFinished
     */
    @SuppressLint("StringFormatInvalid")
    @Override
    public void onTick(long millisUntilFinished) {
        if (colorStateList != null) {
            textView.setTextColor(colorStateList);
        }
        textView.setClickable(false);
        // Integer division truncates, so 59,400 ms left shows "59s".
        textView.setText((millisUntilFinished / 1000) + "s");
    }
}
