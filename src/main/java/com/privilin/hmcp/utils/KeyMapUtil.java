package com.privilin.hmcp.utils;

import android.view.KeyEvent;

/** Android key codes to the PC virtual-key codes the instance's keyboard input takes; 0 = none. */
public class KeyMapUtil {

    /**
     * Returns the virtual-key code for an Android key code, or 0 for any key not listed here, such
     * as the numpad digits.
     */
    public static int androidKeyCode2PASSKey(int keyCode) {
        // Android's letter, digit and F-key codes are contiguous, so each range maps by offset:
        // KEYCODE_C gives 'A' + 2 = 67.
        if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
            return 'A' + (keyCode - KeyEvent.KEYCODE_A);
        }
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            return '0' + (keyCode - KeyEvent.KEYCODE_0);
        }
        // F1 maps to 112, so F5 gives 116.
        if (keyCode >= KeyEvent.KEYCODE_F1 && keyCode <= KeyEvent.KEYCODE_F12) {
            return 112 + (keyCode - KeyEvent.KEYCODE_F1);
        }
        switch (keyCode) {
            // KEYCODE_DEL is Android's backspace; the forward delete key is KEYCODE_FORWARD_DEL
            // below.
            case KeyEvent.KEYCODE_DEL:
                return 8;
            case KeyEvent.KEYCODE_TAB:
                return 9;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                return 13;
            // Left and right modifiers share one code each, so the instance cannot tell the sides
            // apart.
            case KeyEvent.KEYCODE_SHIFT_LEFT:
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
                return 16;
            case KeyEvent.KEYCODE_CTRL_LEFT:
            case KeyEvent.KEYCODE_CTRL_RIGHT:
                return 17;
            case KeyEvent.KEYCODE_ALT_LEFT:
            case KeyEvent.KEYCODE_ALT_RIGHT:
                return 18;
            case KeyEvent.KEYCODE_ESCAPE:
                return 27;
            case KeyEvent.KEYCODE_SPACE:
                return 32;
            case KeyEvent.KEYCODE_PAGE_UP:
                return 33;
            case KeyEvent.KEYCODE_PAGE_DOWN:
                return 34;
            case KeyEvent.KEYCODE_MOVE_END:
                return 35;
            case KeyEvent.KEYCODE_MOVE_HOME:
                return 36;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return 37;
            case KeyEvent.KEYCODE_DPAD_UP:
                return 38;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return 39;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return 40;
            case KeyEvent.KEYCODE_FORWARD_DEL:
                return 46;
            case KeyEvent.KEYCODE_SEMICOLON:
                return 186;
            case KeyEvent.KEYCODE_EQUALS:
                return 187;
            case KeyEvent.KEYCODE_COMMA:
                return 188;
            case KeyEvent.KEYCODE_MINUS:
                return 189;
            case KeyEvent.KEYCODE_PERIOD:
                return 190;
            case KeyEvent.KEYCODE_SLASH:
                return 191;
            case KeyEvent.KEYCODE_GRAVE:
                return 192;
            case KeyEvent.KEYCODE_LEFT_BRACKET:
                return 219;
            case KeyEvent.KEYCODE_BACKSLASH:
                return 220;
            case KeyEvent.KEYCODE_RIGHT_BRACKET:
                return 221;
            case KeyEvent.KEYCODE_APOSTROPHE:
                return 222;
            default:
                return 0;
        }
    }
}
