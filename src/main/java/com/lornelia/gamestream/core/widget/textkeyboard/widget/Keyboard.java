/*
 * A text view acting as one key: it carries an integer code and reports touches to a
 * KeyboardListener. The code comes from the dl_keyboard_code attribute or, when that is 0, from a
 * one-character label. Function keys keep normal TextView touch handling, so their click listeners
 * fire. Every other key reports press and release directly and consumes the touch.
 */
package com.lornelia.gamestream.core.widget.textkeyboard.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lornelia.gamestream.core.R;

import java.util.Arrays;

public class Keyboard extends AppCompatTextView {

    protected int code;
    protected KeyboardListener listener;

    public Keyboard(Context context) {
        this(context, null);
    }

    public Keyboard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Keyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DLKeyboard, defStyleAttr, 0);

        code = ta.getInt(R.styleable.DLKeyboard_dl_keyboard_code, 0);
        // A fallback used only when the attribute is missing or 0 and the label is exactly one
        // character: label "a" gives 97. For a non-ASCII character, the first byte of its encoding
        // is taken.
        if (code == 0 && getText().toString().length() == 1) {
            code = getText().toString().getBytes()[0];
        }

        ta.recycle();
    }

    /**
     * This set decides which keys get click handling instead of press/release callbacks. A code
     * handled in DLKeyboardView.onClick must also be listed here, or its clicks never arrive.
     */
    protected boolean isFunctionKey() {
        return Arrays.asList(
                -1,
                -3,
                -1004,
                -1002,
                -1008,
                -1019,
                -1017,
                -1010,
                -1011,
                -3002,
                -3003,
                -3006,
                -3007
        ).contains(code);
    }

    public int getCode() {
        return code;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //function keys return super's touch event
        if (isFunctionKey()) {
            return super.onTouchEvent(event);
        }

        // ACTION_DOWN sends onPress with this key. ACTION_UP and ACTION_CANCEL both send
        // onRelease, so a cancelled gesture still releases. Moves are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                if (listener != null) listener.onPress(this, code);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onRelease(code);
                setPressed(false);
                break;
        }


        // Returns true for every event so the key keeps receiving the gesture; since super is not
        // called, no click is performed.
        return true;
    }

    /**
     * Used by the case toggle to shift letter codes by 32; the label is set separately.
     */
    public void setCode(int code){
        this.code=code;
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public interface KeyboardListener {
        /**
         * 按下时触发
         */
        void onPress(Keyboard key, int pressKeyCode);

        /**
         * 松开时触发
         */
        void onRelease(int releaseKeyCode);
    }
}
