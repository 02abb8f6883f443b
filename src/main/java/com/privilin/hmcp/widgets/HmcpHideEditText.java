package com.privilin.hmcp.widgets;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

/** Invisible EditText that takes the soft keyboard's input and hands key presses to a listener. */
public class HmcpHideEditText extends EditText {

    public interface OnHmKeyListener {
        boolean onKeyDown(int keyCode, KeyEvent event);

        boolean onKeyUp(int keyCode, KeyEvent event);
    }

    private OnHmKeyListener onHmKeyListener;

    /**
     * Only a code constructor exists; inflating from a layout needs one taking (Context,
     * AttributeSet).
     */
    public HmcpHideEditText(Context context) {
        super(context);
    }

    public void setOnHmKeyListener(OnHmKeyListener listener) {
        onHmKeyListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the listener handles the key, EditText's own handling is skipped for it. Otherwise
        // the key goes on as usual.
        if (onHmKeyListener != null && onHmKeyListener.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key up follows the same rule, decided separately from key down.
        if (onHmKeyListener != null && onHmKeyListener.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
