/*
 * On-screen keyboard view built from the dl_keyboard layout that acts as its own action listener.
 * It turns key taps, plus hardware D-pad, space and enter keys, into key-down and key-up calls on
 * a SingleKeyCallback, passing the active holder's keyCode as the type. Shift, Ctrl and Alt are
 * latched: one tap sends the down event and the next tap sends the up event. Shift and numeric
 * modes rewrite labels in place on the key list. show() must run before the view takes any height,
 * and the end of the hide animation notifies both listeners. StreamConfig.ifEnabled switches to a
 * mode where only releases are reported, each with its key label.
 */
package com.lornelia.base.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config2.StreamConfig;
import com.lornelia.gamestream.core.utils.TrackUtil;

import java.util.List;

/**
 * 自定义键盘
 */
public class CustomKeyboard extends KeyboardView implements KeyboardView.OnKeyboardActionListener {

    /**
     * Built in a field initializer, which runs after the KeyboardView super constructor returns,
     * so getContext() is already set. R.id.app_key_code is passed as the Keyboard mode id for the
     * layout.
     */
    private final KeyboardHolder keyboardHolder
            = new KeyboardHolder(new Keyboard(getContext(), R.xml.dl_keyboard, R.id.app_key_code));

    /**
     * Nothing in this class reassigns this field or sets its keyCode, so every callback receives
     * the int default 0 as its type argument.
     */
    private KeyboardHolder activeHolder = keyboardHolder;// 当前键盘

    /** 键盘上的所有按键  */
    private List<Keyboard.Key> keys = activeHolder.keyboard.getKeys();

    /**
     * Set true by show(), false by hide(), and false again when the hide animation ends.
     */
    private boolean showing = false; //显示状态
    /**
     * Toggled on each Ctrl press outside StreamConfig.ifEnabled mode. While true, the Ctrl release
     * is not reported, so Ctrl stays down as far as the callback sees.
     */
    private boolean capsLocked = false; //Ctrl锁定
    /**
     * Toggled on each Alt press outside StreamConfig.ifEnabled mode. While true, the Alt release
     * is not reported, so Alt stays down for the callback.
     */
    private boolean symLocked = false; //Alt锁定
    /**
     * Flipped only by the -1001 release code, in step with swapNumLabels, which alternates the
     * digit labels.
     */
    private boolean numericMode = false; //数字状态

    /**
     * Each constructor ends in init(), which registers this view as its own action listener and
     * loads both animations.
     */
    public CustomKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public CustomKeyboard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    /**
     * 点击Shift时，
     * 切换按键大小写
     */
    private void toggleShift() {
        // Flips the shift state, then rewrites every one-character label. Letters change case by
        // 0x20 (e.g. 'a' 0x61 becomes 'A' 0x41), and the listed digits and symbols swap with their
        // partner. Each pair maps both ways, so two calls restore every label. Longer labels such
        // as "Num1" are left alone.
        setShifted(!isShifted());

        for (Keyboard.Key key : keys) {
            if (key.label != null && key.label.length() == 1) {
                char c = key.label.charAt(0);
                if (c >= 'a' && c <= 'z') {
                    key.label = String.valueOf((char) (c - 0x20));
                } else {
                    if (c >= 'A' && c <= 'Z') {
                        key.label = String.valueOf((char) (c + 0x20));
                    }
                }

                // Switches on the original c, so a letter already recased above matches no case
                // here and is not changed twice.
                switch (c) {
                    case '!':
                        key.label = String.valueOf('1');
                        break;
                    case '"':
                        key.label = String.valueOf('\'');
                        break;
                    case '#':
                        key.label = String.valueOf('3');
                        break;
                    case '$':
                        key.label = String.valueOf('4');
                        break;
                    case '%':
                        key.label = String.valueOf('5');
                        break;
                    case '&':
                        key.label = String.valueOf('7');
                        break;
                    case '\'':
                        key.label = String.valueOf('"');
                        break;
                    case '(':
                        key.label = String.valueOf('9');
                        break;
                    case ')':
                        key.label = String.valueOf('0');
                        break;
                    case '*':
                        key.label = String.valueOf('8');
                        break;
                    case '+':
                        key.label = String.valueOf('=');
                        break;
                    case ',':
                        key.label = String.valueOf('<');
                        break;
                    case '-':
                        key.label = String.valueOf('_');
                        break;
                    case '.':
                        key.label = String.valueOf('>');
                        break;
                    case '/':
                        key.label = String.valueOf('?');
                        break;
                    case '0':
                        key.label = String.valueOf(')');
                        break;
                    case '1':
                        key.label = String.valueOf('!');
                        break;
                    case '2':
                        key.label = String.valueOf('@');
                        break;
                    case '3':
                        key.label = String.valueOf('#');
                        break;
                    case '4':
                        key.label = String.valueOf('$');
                        break;
                    case '5':
                        key.label = String.valueOf('%');
                        break;
                    case '6':
                        key.label = String.valueOf('^');
                        break;
                    case '7':
                        key.label = String.valueOf('&');
                        break;
                    case '8':
                        key.label = String.valueOf('*');
                        break;
                    case '9':
                        key.label = String.valueOf('(');
                        break;
                    case ':':
                        key.label = String.valueOf(';');
                        break;
                    case ';':
                        key.label = String.valueOf(':');
                        break;
                    case '<':
                        key.label = String.valueOf(',');
                        break;
                    case '=':
                        key.label = String.valueOf('+');
                        break;
                    case '>':
                        key.label = String.valueOf('.');
                        break;
                    case '?':
                        key.label = String.valueOf('/');
                        break;
                    case '@':
                        key.label = String.valueOf('2');
                        break;
                    case '[':
                        key.label = String.valueOf('{');
                        break;
                    case '\\':
                        key.label = String.valueOf('|');
                        break;
                    case ']':
                        key.label = String.valueOf('}');
                        break;
                    case '^':
                        key.label = String.valueOf('6');
                        break;
                    case '_':
                        key.label = String.valueOf('-');
                        break;
                    case '`':
                        key.label = String.valueOf('~');
                        break;
                    case '{':
                        key.label = String.valueOf('[');
                        break;
                    case '|':
                        key.label = String.valueOf('\\');
                        break;
                    case '}':
                        key.label = String.valueOf(']');
                        break;
                    case '~':
                        key.label = String.valueOf('`');
                        break;
                }
            }
        }

        // Labels were changed in place, so all keys are redrawn.
        invalidateAllKeys();

    }



    /**
     * 根据键码获取按键上文字
     * @param keyCode
     * @return
     */
    public String getLabelForKeyCode(int keyCode) {
        // Stays "" when no key has this primary code.
        String label = "";
        // 59 is the code onPress and onRelease substitute for the shift key's -1, so it gets the
        // shift label without a scan.
        if(keyCode == 59) {
            //shift
            return getResources().getString(R.string.dl_keylabel_shift);
        }
        // Scans every key without stopping, so when several keys share a primary code the last
        // one's label wins. The backspace code returns the back label at its first match.
        for (Keyboard.Key key : keys) {
            if (keyCode == key.codes[0]) {
                if(keyCode == getResources().getInteger(R.integer.dl_keycode_backspace)) {
                    return getResources().getString(R.string.dl_keylabel_back);
                }else {
                    label = "" + key.label;
                }
            }
        }
        return label;
    }

    /**
     * 隐藏键盘
     */
    public void hide() {
        // Cleared at once so isShowing() and the back key treat the keyboard as hidden while the
        // slide-out runs. The animation end clears it again and notifies the listeners.
        showing = false;

        // Any running show or hide animation is cancelled before the slide-out starts.
        if (getAnimation() != null)
            getAnimation().cancel();
        startAnimation(hideAnimation);
    }

    /** 键盘是否显示 */
    public boolean isShowing() {
        return showing;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the keyboard is shown, back hides it and is consumed; otherwise super handles
            // it.
            if (showing) {
                hide();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }

        // Hardware D-pad, space and enter keys are reported as key-down with an empty label, and
        // still reach super.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_SPACE
                || keyCode == KeyEvent.KEYCODE_ENTER) {

            if (keyCallback != null) {
                keyCallback.onKey(true, "", keyCode, activeHolder.keyCode); // 按键按下
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same keys as onKeyDown, reported as key-up.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_SPACE
                || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (keyCallback != null) {
                keyCallback.onKey(false, "", keyCode, activeHolder.keyCode); // 按键松开
            }

        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before show() sets a keyboard the view takes no height. Afterwards it is as tall as the
        // keyboard but no taller than the spec: a spec height of 800 and a keyboard height of 300
        // give 300. Width is always the spec size.
        if (getKeyboard() == null ) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
        } else {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), Math.min(
                    MeasureSpec.getSize(heightMeasureSpec), getKeyboard().getHeight()));
        }
    }


    /**
     * Required by OnKeyboardActionListener and left empty; key events are reported from onPress
     * and onRelease instead.
     */
    public void onKey(int primaryCode, int[] keyCodes) {
    }

    public void onText(CharSequence text) {
    }

    public void swipeLeft() {
    }

    public void swipeRight() {
    }

    public void swipeDown() {
    }

    public void swipeUp() {
    }

    @Override
    public void onPress(int keyCode) {
        // In StreamConfig.ifEnabled mode nothing is sent on press and the locks do not change;
        // onRelease reports the key instead.
        if (StreamConfig.ifEnabled)
            return;

        // Alt and Ctrl toggle their locks before the callback check, so the lock state flips even
        // when no callback is set.
        if (keyCode == KeyEvent.KEYCODE_ALT_LEFT) {
            symLocked = !symLocked;
        }
        if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT) {
            capsLocked = !capsLocked;
        }

        // 回调外部接口方法
        if (keyCallback != null) {
            // -1 is reported as 59, so the callback gets one code for shift.
            int keyCode1 = (keyCode != -1) ? keyCode : 59;// -1 为 Shift

            // Shift state changes only on release (toggleShift), so this returns only on the tap
            // that unshifts. The first tap sends shift down; the second sends nothing here, and
            // its release sends shift up.
            if (isShifted() && keyCode1 == 59) {// Shift
                return;
            }

            // The Ctrl lock was just toggled, so the down event goes out only when the lock turns
            // on; the tap that turns it off is reported on release instead.
            if (!capsLocked && KeyEvent.KEYCODE_CTRL_LEFT == keyCode1) {
                return;
            }

            // Same rule for Alt, using symLocked.
            if (!symLocked && KeyEvent.KEYCODE_ALT_LEFT == keyCode1) {
                return;
            }

            keyCallback.onKey(true, "", keyCode1, activeHolder.keyCode);
        }
    }


    @Override
    public void onRelease(int keyCode) {

        if (keyCode == -1000) {// -1000不是按键信号，而是隐藏键盘的指令
            hide();
            // Records the close through TrackUtil. Like -1001 below, this code never reaches the
            // callback.
            TrackUtil.trackKeyboardClose("1");
            return;
        }
        if(keyCode == -1001) {
            //切换数字键盘
            numericMode = !numericMode;
            // The keyboard only changes its labels; nothing is reported.
            swapNumLabels();
            return;
        }
        // Shift toggles before the callback check, so isShifted() below already reflects the new
        // state.
        if (keyCode == -1 && !StreamConfig.ifEnabled) {
            toggleShift();
        }

        // 回调外部接口
        if (keyCallback != null) {
            int keyCode1 = (keyCode != -1) ? keyCode : 59;// Shift

            // In this mode every release is reported, shift included, with its label and no lock
            // filtering. Since onPress sent nothing, the callback sees only key-up events.
            if (StreamConfig.ifEnabled){
                keyCallback.onKey(false, getLabelForKeyCode(keyCode1), keyCode1, activeHolder.keyCode);
            } else{
                // The first shift tap leaves the keyboard shifted, so its release is swallowed and
                // shift stays down; the next tap unshifts, and its release is sent.
                if (isShifted() && keyCode1 == 59) {// Shift
                    return;
                }
                // A release that just locked Ctrl or Alt is swallowed; the release after the lock
                // clears sends the up event.
                if ((capsLocked && KeyEvent.KEYCODE_CTRL_LEFT == keyCode1)
                        || (symLocked && KeyEvent.KEYCODE_ALT_LEFT == keyCode1)) {
                    return;
                }

                keyCallback.onKey(false, "", keyCode1, activeHolder.keyCode);
            }
        }

    }

    public void setOnHideFinishListener(OnHideFinishListener hideFinishListener) {
        this.hideFinishListener = hideFinishListener;
    }

    /**
     * Called when the hide animation ends, before SingleKeyCallback.onHide.
     */
    public interface OnHideFinishListener {
        void hideFinish();
    }

    private OnHideFinishListener hideFinishListener;

    /** 按键记录保持 */
    private class KeyboardHolder {
        /**
         * Pairs a keyboard layout with the code the callback receives as its type argument.
         */
        public KeyboardHolder(Keyboard keyboard) {
            this.keyboard = keyboard;
        }

        Keyboard keyboard;
        public int keyCode;
    }

    public void setSingleKeyCallback(SingleKeyCallback singleKeyCallback) {
        this.keyCallback = singleKeyCallback;
    }

    private SingleKeyCallback keyCallback;

    /**
     * Receives every key event this view reports. type is the active holder's keyCode, and onHide
     * runs when the hide animation ends.
     */
    public interface SingleKeyCallback {

        void onKey(boolean isKeydown, String keyLabel, int keyCode, int type);

        void switchToGameKeyboard();

        void onHide();
    }

    public void show() {

        // Cancels a running hide so the slide-in replaces it.
        if (getAnimation() != null)
            getAnimation().cancel();

        Keyboard current = getKeyboard();

        // The view gets its keyboard only here, so until the first show() onMeasure gives it zero
        // height.
        if (current != activeHolder.keyboard)
            setKeyboard(activeHolder.keyboard);

        // Needs existing layout params, so the view must already be in a parent. WRAP_CONTENT lets
        // onMeasure use the keyboard height.
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        requestLayout(); // Update the layout to physically show the keyboard.

        showing = true;
        startAnimation(showAnimation);
        // Shift, Ctrl and Alt keys, found by their label strings, are made sticky outside
        // StreamConfig.ifEnabled mode so they toggle like their latched events, and plain inside
        // it.
        for (Keyboard.Key key : keys) {
            if (key == null)
                continue;
            if (key.label != null
                    && (key.label.equals(getResources().getString(R.string.dl_keylabel_shift))
                    || key.label.equals(getResources().getString(R.string.dl_keylabel_ctrl))
                    || key.label.equals(getResources().getString(R.string.dl_keylabel_alt))))
                key.sticky = !StreamConfig.ifEnabled;
        }
        // The key preview popup appears only outside StreamConfig.ifEnabled mode.
        if(StreamConfig.ifEnabled)
            setPreviewEnabled(false);
        else
            setPreviewEnabled(true);
    }

    /**
     * Swaps each digit label with its "Num" form, e.g. "1" becomes "Num1" and back, so two calls
     * restore the labels. A digit currently showing its shifted symbol, such as '!', matches no
     * case, while toggleShift skips the four-character "Num" labels.
     */
    private void swapNumLabels() {
        for (Keyboard.Key key : keys) {
            if(key.label == null)
                continue;
            // Labels are CharSequence, so they are turned into a String for the string switch.
            switch (String.valueOf(key.label)) {
                case "1":
                    key.label = "Num1";
                    break;
                case "2":
                    key.label = "Num2";
                    break;
                case "3":
                    key.label = "Num3";
                    break;
                case "4":
                    key.label = "Num4";
                    break;
                case "5":
                    key.label = "Num5";
                    break;
                case "6":
                    key.label = "Num6";
                    break;
                case "7":
                    key.label = "Num7";
                    break;
                case "8":
                    key.label = "Num8";
                    break;
                case "9":
                    key.label = "Num9";
                    break;
                case "0":
                    key.label = "Num0";
                    break;
                case "Num1":
                    key.label = "1";
                    break;
                case "Num2":
                    key.label = "2";
                    break;
                case "Num3":
                    key.label = "3";
                    break;
                case "Num4":
                    key.label = "4";
                    break;
                case "Num5":
                    key.label = "5";
                    break;
                case "Num6":
                    key.label = "6";
                    break;
                case "Num7":
                    key.label = "7";
                    break;
                case "Num8":
                    key.label = "8";
                    break;
                case "Num9":
                    key.label = "9";
                    break;
                case "Num0":
                    key.label = "0";
                    break;
                default:
                break;
            }
        }

        // Redraws the keys after the in-place label changes.
        invalidateAllKeys();
    }

    private Animation showAnimation;
    private Animation hideAnimation;

    /**
     * Registers this view as its own action listener so taps reach onPress and onRelease, then
     * loads the slide-in and slide-out animations used by show() and hide().
     */
    private void init() {
        // Create the Animations
        setOnKeyboardActionListener(this);
        setPreviewEnabled(true);
        setHapticFeedbackEnabled(true);
        setSoundEffectsEnabled(true);
        setEnabled(false);

        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dl_anim_slide_in_bottom);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dl_anim_slide_out_bottom);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the slide-out end notifies anyone: hideFinishListener first, then
                // keyCallback.onHide.
                showing = false;
                if (hideFinishListener != null) {
                    hideFinishListener.hideFinish();
                }
                if(keyCallback!=null)
                    keyCallback.onHide();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

}
