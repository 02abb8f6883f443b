/*
 * A text-entry keyboard panel that inflates its layout into itself, wraps a CustomKeyboard, and
 * adds a function bar with a switch-to-game-keyboard button, a caps button and a language-switch
 * key. show makes the panel and its keyboard visible and records whether outside touches should be
 * ignored. A touch down that reaches the panel itself hides it unless that flag is set. Key events
 * go out through a SingleKeyCallback shared with the inner keyboard. hideFinish from the keyboard
 * also sets the panel to GONE.
 */
package com.lornelia.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.ClickGuard;

/**
 * 文字键盘
 */

public class WordKeyboard extends FrameLayout implements View.OnClickListener, View.OnTouchListener,
        CustomKeyboard.OnHideFinishListener {

    private View rootView;
    private LinearLayout funBar;
    private TextView switchGameKeyboardButton;
    private FrameLayout languageSwitchButton;
    private FrameLayout capsLockButton;
    private CustomKeyboard customKeyboard;
    private CustomKeyboard.SingleKeyCallback singleKeyCallback;
    /**
     * Set by each show call; when false, a down touch that reaches this layout itself closes the
     * keyboard.
     */
    private boolean keepShownOnOutsideTouch;
    public static boolean isEnabled;

    public WordKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout, so rootView is this view and the
        // lookups below search its children.
        rootView = LayoutInflater.from(context).inflate(R.layout.dl_widget_word_keyboard, this);
        initViews();
    }

    private void initViews() {
        funBar = rootView.findViewById(R.id.dl_word_keyboard_fun_bar);
        switchGameKeyboardButton = rootView.findViewById(R.id.dl_switch_game_keyboard);
        languageSwitchButton = rootView.findViewById(R.id.dl_language_switch);
        capsLockButton = rootView.findViewById(R.id.dl_caps_lock);
        customKeyboard = rootView.findViewById(R.id.dl_word_custom_keyboard);

        switchGameKeyboardButton.setOnClickListener(this);
        capsLockButton.setOnClickListener(this);

        customKeyboard.setOnHideFinishListener(this);
        // Uses a touch listener rather than a click so press and release can be sent as separate
        // key events.
        languageSwitchButton.setOnTouchListener(this);
    }

    /**
     * Hides the panel at once and asks the inner keyboard to hide; its hideFinish callback then
     * sets GONE again.
     */
    public void hide() {
        setVisibility(GONE);
        if (customKeyboard != null) {
            customKeyboard.hide();
        }
    }

    @Override
    public void hideFinish() {
        setVisibility(View.GONE);
    }

    /**
     * Reports the inner keyboard's state, not this panel's visibility.
     */
    public boolean isShowing() {
        return customKeyboard.isShowing();
    }

    @Override
    public void onClick(View view) {
        // Clicks that ClickGuard reports as too fast are dropped for both buttons.
        if (ClickGuard.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.dl_switch_game_keyboard) {
            if (singleKeyCallback != null) {
                singleKeyCallback.switchToGameKeyboard();
            }
            // The callback runs before hide, and hide runs even when no callback is set.
            hide();
        } else if (id == R.id.dl_caps_lock) {
            // Sends a press and release of code -1 to the inner keyboard in that order, as one
            // tap.
            customKeyboard.onPress(-1);
            customKeyboard.onRelease(-1);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int id = view.getId();
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (id == R.id.dl_language_switch) {
                languageSwitchButton.setPressed(true);
                if (singleKeyCallback != null) {
                    // On press, "ctrl" is sent down before "space"; the release branch sends them
                    // up in the same order.
                    singleKeyCallback.onKey(true, "ctrl", 113, -1);
                    singleKeyCallback.onKey(true, "space", 62, -1);
                }
                return true;
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            if (id == R.id.dl_language_switch) {
                languageSwitchButton.setPressed(false);
                if (singleKeyCallback != null) {
                    singleKeyCallback.onKey(false, "ctrl", 113, -1);
                    singleKeyCallback.onKey(false, "space", 62, -1);
                }
                return true;
            }
        }
        // Other actions fall through here. A cancelled touch releases the keys like an up event.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches not consumed by child views reach here; the close is tracked with "0" right
        // after hiding.
        if (event.getAction() == MotionEvent.ACTION_DOWN && ! keepShownOnOutsideTouch) {
            hide();
            TrackUtil.trackKeyboardClose("0");
        }
        return super.onTouchEvent(event);
    }

    public void setSingleKeyCallback(CustomKeyboard.SingleKeyCallback singleKeyCallback) {
        this.singleKeyCallback = singleKeyCallback;
        // The same callback is handed to the inner keyboard, so both send keys to one receiver.
        customKeyboard.setSingleKeyCallback(singleKeyCallback);
    }

    public void show(boolean showFunBar) {
        // Defaults keepShownOnOutsideTouch to false, so an outside touch will close the keyboard.
        show(showFunBar, false);
    }

    public void show(boolean showFunBar, boolean keepShownOnOutsideTouch) {
        this.keepShownOnOutsideTouch = keepShownOnOutsideTouch;
        setVisibility(View.VISIBLE);
        funBar.setVisibility(showFunBar ? VISIBLE : GONE);
        customKeyboard.show();
    }
}
