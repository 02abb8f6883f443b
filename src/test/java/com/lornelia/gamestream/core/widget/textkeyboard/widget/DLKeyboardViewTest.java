package com.lornelia.gamestream.core.widget.textkeyboard.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lornelia.gamestream.core.widget.keyboard.listener.KeyboardActionListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The text keyboard turns key taps into the host's key codes, with shift held for capitals. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DLKeyboardViewTest {
    private DLKeyboardView keyboard;
    private final List<String> sent = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        keyboard = new DLKeyboardView(activity);
        activity.setContentView(keyboard);
        // Only presses, releases and paste are recorded, so sent shows just the key traffic.
        keyboard.setListener(new KeyboardActionListener() {
            public void onPress(int keyCode) { sent.add("down " + keyCode); }
            public void onRelease(int keyCode) { sent.add("up " + keyCode); }
            public void onKeyClickEvent(String code) { }
            public void onClickPaste() { sent.add("paste"); }
            public void onClickAccountAssist() { }
            public void transparency() { }
            public void onHide(int reason) { }
        });
        keyboard.showKeyboard();
    }

    /**
     * Keyboard here is this package's key view, not the platform class. Search is depth-first and
     * matches on getCode.
     */
    private static Keyboard find(View v, int code) {
        if (v instanceof Keyboard && ((Keyboard) v).getCode() == code) return (Keyboard) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Keyboard k = find(((ViewGroup) v).getChildAt(i), code);
                if (k != null) return k;
            }
        }
        return null;
    }

    private void tap(Keyboard key) {
        long t = SystemClock.uptimeMillis();
        key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void aLetterKeySendsItsVirtualKeyDownAndUp() {
        Keyboard w = find(keyboard, 'w');
        assertNotNull(w);
        tap(w);
        // The character 'w' (119) is sent as 87, the code of capital 'W'. A lowercase letter sends
        // no shift.
        assertEquals("[down 87, up 87]", sent.toString());
    }

    @Test
    public void enterAndBackspaceSendTheirKeys() {
        // The view's codes -4 and -5 are enter and backspace, sent to the host as 13 and 8.
        tap(find(keyboard, -4));
        tap(find(keyboard, -5));
        assertEquals("[down 13, up 13, down 8, up 8]", sent.toString());
    }
}
