/*
 * Two-button hint dialog that reports how it closed through OnHintBtnListener with LEFT_BTN,
 * RIGHT_BTN or TIMEOUT_BTN. An optional countdown runs on a background thread that show starts
 * only if enableCountdown(true) was called beforehand. Once a second it updates the right button's
 * label through ReflectDispatcher and ends with timeoutUI. dismiss stops that loop by clearing
 * countingDown and resets both the count and the label. The button and timeout paths call dismiss
 * before the listener.
 */
package com.alrodex.cloudgaming.widget.dialog;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.utils.other.ReflectDispatcher;

public class HintDialog2 extends BaseDialog2 implements View.OnClickListener, Runnable{
    private TextView contentText;
    private Button leftButton, rightButton;
    private OnHintBtnListener listener;
    private Object tag;

    public static final int DEFAULT_COUNTDOWN = 60;         // 默认时间，单位：秒
    /**
     * Counts down past zero. With the default 60, the label shows 60 through 0 and timeoutUI fires
     * on the next pass, about 61 seconds after show.
     */
    private int countdown = DEFAULT_COUNTDOWN;              // 倒计时秒数
    /**
     * Right-button text without any countdown suffix; it is captured in show and restored in
     * dismiss.
     */
    private String rightBtnBaseText;                        // 确定按钮上基础文字
    private boolean countingDown;                           // 是否倒计时中
    private String countTextFormat;                         // 倒计时文字
    /**
     * The value last written to the label, still readable after dismiss has reset countdown to the
     * default.
     */
    private int lastCountdown;                              // 上一次倒计时结束时秒数

    public static final int LEFT_BTN = 1;
    public static final int RIGHT_BTN = 2;
    public static final int TIMEOUT_BTN = 3;

    public HintDialog2(Context context) {
        super(context, R.layout.dialog_hint);
        setTitleText(getStringValue(R.string.hint));
        setCloseVisible(false);
        setSize(620, 430);
        contentText = (TextView) findContentView(R.id.dialog_hint_content);
        leftButton = (Button) findContentView(R.id.dialog_hint_leftBtn);
        rightButton = (Button) findContentView(R.id.dialog_hint_rightBtn);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * 设置内容文本
     */
    public void setContentText(String message) {
        if(message == null)
            return;
        contentText.setText(message);
    }

    /**
     * 设置内容gravity
     */
    public void setContent(String message, int gravity) {
        if(message == null)
            return;
        contentText.setText(message);
        contentText.setGravity(gravity);
    }

    public String getContent() {
        return contentText.getText().toString();
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void setLeftEnabled(boolean enabled) {
        leftButton.setEnabled(enabled);
        leftButton.setClickable(enabled);
        if(enabled) {
            leftButton.setTextColor(getColorValue(R.color.black));
        } else {
            leftButton.setTextColor(getColorValue(R.color.gray_text));
        }
    }

    public void setRightEnabled(boolean enabled) {
        rightButton.setEnabled(enabled);
        rightButton.setClickable(enabled);
        if(enabled) {
            rightButton.setTextColor(getColorValue(R.color.black));
        } else {
            rightButton.setTextColor(getColorValue(R.color.gray_text));
        }
    }

    public void setButtonTexts(String leftText, String rightText) {
        if(leftText != null)
            leftButton.setText(leftText);
        if(rightText != null)
            rightButton.setText(rightText);
    }

    public void setListener(OnHintBtnListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the countdown has already stopped and reset by the time the
        // listener runs.
        if(v.getId() == R.id.dialog_hint_leftBtn) {
            dismiss();
            if(listener != null) {
                listener.onHintBtnClicked(LEFT_BTN);
            }
        } else if(v.getId() == R.id.dialog_hint_rightBtn) {
            dismiss();
            if(listener != null) {
                listener.onHintBtnClicked(RIGHT_BTN);
            }
        }
    }

    public interface OnHintBtnListener {
        void onHintBtnClicked(int code);
    }

    /**
     * 更新倒计时文字
     */
    public void changeTimeCountTextUI() {
        lastCountdown = countdown;
        // countTextFormat is loaded in enableCountdown, so this needs that call first. The label
        // becomes the base text followed by the format applied to the current countdown.
        String btnText = rightBtnBaseText + String.format(countTextFormat, countdown);
        rightButton.setText(btnText);
    }

    /**
     * 是否启用倒计时
     */
    public void enableCountdown(boolean enable) {
        // Only sets the flag and loads the format once. The thread starts in show, so enabling
        // after show has no effect until the next show.
        countingDown = enable;
        if(countTextFormat == null) {
            countTextFormat = getStringValue(R.string.timeCountText);
        }
    }

    /**
     * 设置自动关闭计时
     */
    public void setCountdown(int countdown) {
        // dismiss puts the value back to DEFAULT_COUNTDOWN, so a custom value lasts for a single
        // showing.
        this.countdown = countdown;
    }

    public int getCountdown() {
        return this.countdown;
    }

    public int getLastCountdown() {
        return lastCountdown;
    }

    @Override
    public void dismiss() {
        // Clearing the flag makes the background loop in run exit at its next check.
        countingDown = false;
        countdown = DEFAULT_COUNTDOWN;
        rightButton.setText(rightBtnBaseText);
        super.dismiss();
    }

    /**
     * 超时没响应，手动关闭对话框
     */
    public void timeoutUI() {
        // Invoked by name from run once countdown drops below zero.
        dismiss();
        if(listener != null) {
            listener.onHintBtnClicked(TIMEOUT_BTN);
        }
    }

    @Override
    public void show() {
        super.show();
        // Text before the first "(" is kept as the base, so a label such as "OK(3)" left by an
        // earlier countdown becomes "OK".
        String btnText = rightButton.getText().toString();
        if (btnText.contains("(")) {
            rightBtnBaseText = btnText.substring(0, btnText.indexOf("("));
        } else {
            rightBtnBaseText = btnText;
        }
        // 启动倒计时
        if(countingDown) {
            new Thread(this).start();
        }
    }

    @Override
    public void run() {
        // Runs off the calling thread and reaches the views only through ReflectDispatcher by
        // method name. Renaming changeTimeCountTextUI or timeoutUI must therefore be matched in
        // these strings.
        while (countingDown) {
            if(countdown < 0) {     // 超时
                ReflectDispatcher.dispatch(this, "timeoutUI");
                break;
            }
            ReflectDispatcher.dispatch(this, "changeTimeCountTextUI");
            SystemClock.sleep(1000);
            countdown --;
        }
    }
}
