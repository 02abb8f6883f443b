/*
 * Builds an on-screen keyboard panel that turns key touches into press and release codes for a
 * KeyboardActionListener. Ordinary keys report through the KeyboardListener callbacks, whose codes
 * pass through KeyCodeMapper and dispatchKeys. Function keys arrive as clicks that change state:
 * the page chosen by inputType, the latched ctrl/alt flags and the letter case. Showing and hiding
 * slide the panel by translationY with an animator, and a finished hide resets modifiers, case and
 * page. A seek bar scales the alpha of the keys and function bar; it is closed again by any
 * listener call or a blank-area click.
 */
package com.lornelia.gamestream.core.widget.textkeyboard.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config2.StreamConfig;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.widget.motion.keymap.AnimationHelper;
import com.lornelia.gamestream.core.widget.motion.keymap.KeyCodeMapper;
import com.lornelia.gamestream.core.widget.keyboard.listener.KeyboardActionListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DLKeyboardView extends FrameLayout implements Keyboard.KeyboardListener, View.OnClickListener {


    /**
     * Read on each blank-area click, so a change through setAutoClickBlankHide takes effect on the
     * next click.
     */
    protected boolean autoHide = true;
    private int openStatus = 0;//表示键盘当前的显示状态（hide or showing) - 0表示隐藏,1表示显示,默认为隐藏
    private FrameLayout keyRootContainer;
    private LinearLayout functionLayout;
    private LinearLayout pasteLayout;
    private LinearLayout accountAssistLayout;;
    private SeekBar alphaSeekBar;
    private TextView alphaText;

    /**
     * Current page, one of 1001–1005, each matching one layout in setInputType. Preview and
     * page-switch logic also read it.
     */
    protected int inputType;

    /**
     * Latched modifier states. A true flag means a press was sent and its release is still owed;
     * toggleModifier sends that release when the flag flips back.
     */
    private boolean ctrlLeftOn;
    private boolean ctrlRightOn;
    private boolean altLeftOn;
    private boolean altRightOn;
    private boolean upperCaseOn;

    private TextView previewText;
    private ObjectAnimator animator;

    /**
     * The preview's own screen position, captured on the first preview and reused afterwards.
     */
    private int[] previewLocation;

    private View baseLayout;
    private View symbolLayout;
    private View symbol2Layout;
    private View winLayout;
    private View win2Layout;

    private Keyboard ctrlLeftKey;
    private Keyboard ctrlRightKey;
    private Keyboard altLeftKey;
    private Keyboard altRightKey;
    private Keyboard shiftKey;
    /**
     * Keys whose codes were 'a'..'z' when bound; the case toggle rewrites their codes and labels.
     */
    protected List<Keyboard> keyList;

    private KeyboardActionListener listener;

    private KeyCodeMapper keyTransformer;

    /**
     * Each of these ids found in the inflated layout gets this view as click listener, which
     * routes it to onClick; ids absent from a layout are skipped.
     */
    private int[] keyIds = new int[]{
            R.id.kb_shift,
            R.id.kb_cancel,
            R.id.kb_symbol,
            R.id.kb_win,
            R.id.kb_symbol_next,
            R.id.kb_symbol_return,
            R.id.kb_symbol_2_return,
            R.id.kb_symbol_2_previous,
            R.id.kb_win_next,
            R.id.kb_win_return,
            R.id.kb_win_2_return,
            R.id.kb_win_2_previous,
            R.id.kb_ctrl_l,
            R.id.kb_ctrl_r,
            R.id.kb_alt_l,
            R.id.kb_alt_r,
            R.id.kb_win_2_next,
            R.id.kb_win_previous,
            R.id.kb_symbol_previous,
            R.id.kb_symbol_2_next
    };


    public DLKeyboardView(@NonNull Context context) {
        this(context, null);
    }

    public DLKeyboardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters. The layout is inflated before findViews. initEvent needs the seek bar and
     * containers found there. findLayouts precedes setInputType so the first page can be shown.
     * The panel starts hidden with openStatus 0.
     */
    public DLKeyboardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        System.currentTimeMillis();


        keyTransformer = new KeyCodeMapper();

        LayoutInflater.from(context).inflate(getLayoutId(), this, true);

        findViews();

        setViewVisible(previewText, false);

        initEvent();

        initKeys();

        findLayouts();

        setInputType(1001);

        setViewVisible(this, false);
    }

    /**
     * Called from the constructor before any subclass field is initialized, so an override must
     * not depend on instance fields.
     */
    protected int getLayoutId() {
        return R.layout.dl_view_keyboard;
    }
    /**
     * 查找布局元素
     */
    protected void findViews() {
        previewText = findViewById(R.id.tv_preview);
        findViewById(R.id.view_hide_keyboard);
        alphaSeekBar = findViewById(R.id.sb_alpha);
        alphaText = findViewById(R.id.tv_alpha);
        keyRootContainer = findViewById(R.id.fl_key_root_container);
        functionLayout = findViewById(R.id.ll_function);
    }
    /**
     * 查找各页面布局
     */
    private void findLayouts() {
        baseLayout = findViewById(R.id.ll_keyboard_base);
        symbolLayout = findViewById(R.id.ll_keyboard_symbol);
        symbol2Layout = findViewById(R.id.ll_keyboard_symbol_2);
        winLayout = findViewById(R.id.ll_keyboard_win);
        win2Layout = findViewById(R.id.ll_keyboard_win_2);

    }


    /**
     * 初始化事件
     */
    public void initEvent() {
        // Reuses the list when initEvent runs again, so keys are not collected twice.
        if (keyList == null) {
            keyList = new ArrayList<>();
        } else {
            keyList.clear();
        }

        setAutoClickBlankHide(autoHide);
        pasteLayout = findViewById(R.id.ll_paste);
        pasteLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickPaste();
                    // Paste and account assist notify only when a listener is set; -1020 and -1021
                    // then go through the event mapper like key codes.
                    notifyKeyEvent(-1020);
                }
            }
        });
        accountAssistLayout = findViewById(R.id.ll_account_assist);
        // The account-assist entry is hidden for templateType 2, 4, 5 or 8, read once at init.
        accountAssistLayout.setVisibility(shouldHideAssist() ? GONE : VISIBLE);
        accountAssistLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickAccountAssist();
                    notifyKeyEvent(-1021);
                }
            }
        });
        findViewById(R.id.tv_alpha).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.transparency();
                }
                setAlphaBarVisible(true);
            }
        });
        // Applies the seek bar's starting progress before any change is reported.
        setKeyAlpha(alphaSeekBar.getProgress());
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setKeyAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        bindKeyboardListeners();
    }

    /**
     * Keys never go below 20% opacity, and the function bar never below 50%.
     */
    private void setKeyAlpha(int progress) {
        keyRootContainer.setAlpha(computeAlpha(20, progress));
        functionLayout.setAlpha(computeAlpha(50, progress));
    }

    private boolean shouldHideAssist() {
        return StreamConfig.templateType == 2
                || StreamConfig.templateType == 8
                || StreamConfig.templateType == 4
                || StreamConfig.templateType == 5;
    }


    /**
     * Maps progress 0..100 linearly onto threshold..100 percent. With threshold 20, progress 0
     * gives 0.2 and progress 100 gives 1.0. With threshold 50 at progress 50, the result is
     * (25+50)/100 = 0.75.
     */
    private float computeAlpha(int threshold, int progress) {
        float alpha = (progress / 100f * (100 - threshold) + threshold) / 100;
        Log.d("DLKeyboard", "getAlpha: " + alpha);
        return alpha;
    }

    /**
     * The seek bar and its text label swap: one is shown while the other is gone.
     */
    private void setAlphaBarVisible(boolean visible) {
        alphaSeekBar.setVisibility(visible ? VISIBLE : GONE);
        alphaText.setVisibility(visible ? GONE : VISIBLE);
    }

    /**
     * Runs on touch up or cancel of non-function keys. Codes -1005 and -1006 do not release
     * themselves; instead they send whole tap sequences. Every other code sends the mapper's
     * release codes. The original code is reported to notifyKeyEvent in all cases.
     */
    @Override
    public void onRelease(int keyCode) {
        setViewVisible(previewText, false);
        // Special key
        if (keyCode == -1005) {
            sendKeyTap('w');
            sendKeyTap('w');
            sendKeyTap('w');
            sendKeyTap(-2033);
        } else if (keyCode == -1006) {
            sendKeyTap(-2033);
            sendKeyTap('c');
            sendKeyTap('o');
            sendKeyTap('m');
        } else {
            dispatchKeys(keyTransformer.transformCode(keyCode, false), false);
        }

        notifyKeyEvent(keyCode);

    }

    /**
     * One full tap: the mapped press codes, then the mapped release codes.
     */
    private void sendKeyTap(int keyCode) {
        dispatchKeys(keyTransformer.transformCode(keyCode, true), true);
        dispatchKeys(keyTransformer.transformCode(keyCode, false), false);
    }


    /**
     * If the mapper says the key needs shift, each latched ctrl or alt is first released through
     * toggleModifier, which sends its release code and resets its background. Then the preview is
     * shown and the press codes are sent.
     */
    @Override
    public void onPress(Keyboard key, int keyCode) {
        // 需要 shift 的按键先松开已按下的 ctrl、alt

        if (keyTransformer.isNeedShift(keyCode)) {
            if (ctrlLeftOn) {
                toggleModifier(ctrlLeftKey);
            }
            if (ctrlRightOn) {
                toggleModifier(ctrlRightKey);
            }
            if (altLeftOn) {
                toggleModifier(altLeftKey);
            }
            if (altRightOn) {
                toggleModifier(altRightKey);
            }
        }

        updatePreview(key, keyCode);

        dispatchKeys(keyTransformer.transformCode(keyCode, true), true);


    }

    private void updatePreview(Keyboard key, int keyCode) {
        // No preview on the 1003 and 1005 pages, or for the listed codes; any other key shows its
        // label above itself.
        if (inputType == 1003 ||
                inputType == 1005
                || Arrays.asList(
                -1,
                -5,
                32,
                -1007,
                -1016,
                -1018,
                -1002,
                -1001,
                -3,
                -4,
                -1008,
                -1017,
                -1019,
                -1004,
                -1010,
                -1011
        ).contains(keyCode)) {
            return;
        }
        previewText.setText(key.getText().toString());
        showPreview(key);
    }

    @Override
    public void onClick(View v) {
        // Only views registered from keyIds, plus the keys passed by resetModifiers, reach here,
        // so the cast holds for them. After the switch the raw code is reported again. Shift
        // therefore reports twice: first -1013 or -1012, chosen by the case before toggling, then
        // -1.
        Keyboard key = (Keyboard) v;
        int keyCode = key.getCode();

        switch (keyCode) {
            case -3:// 关闭
                hideKeyboard(11);
                break;
            case -1:// 大小写切换
                notifyKeyEvent(upperCaseOn ? -1013 : -1012);
                toggleShift();
                break;
            case -1019:
            case -1017:
            case -1008:// 切回 ABC
                setInputType(1001);
                break;
            case -1004:// 切换 WIN
                setInputType(1003);
                break;
            case -1002:// 切换 123
                setInputType(1002);
                break;
            case -1011:
            case -1010:
                handleSwitchKey(keyCode);
                break;
            case -3002:// ctrl left
            case -3003:// ctrl right
            case -3006:// alt left
            case -3007:// alt right
                toggleModifier(key);
                // Flipping a modifier also returns letters to lower case if they were upper.
                if (upperCaseOn) {
                    toggleShift();
                }
                break;
            default:
                break;
        }

        notifyKeyEvent(keyCode);
    }

    /**
     * Only positive mapped codes reach the listener, as decimal strings; zero or negative results
     * are dropped.
     */
    private void notifyKeyEvent(int code) {
        int mapCode = keyTransformer.analysisEventTransform(code);
        if (mapCode > 0 && listener != null) {
            listener.onKeyClickEvent(String.valueOf(mapCode));
        }
    }

    /**
     * -1011 moves from page 1002 or 1003 to its second page, 1004 or 1005, and -1010 moves back.
     * Any other pairing leaves the page unchanged.
     */
    protected void handleSwitchKey(int code) {
        if (code == -1011) {
            if (inputType == 1002) {
                setInputType(1004);
            } else if (inputType == 1003) {
                setInputType(1005);
            }
        } else if (code == -1010) {
            if (inputType == 1004) {
                setInputType(1002);
            } else if (inputType == 1005) {
                setInputType(1003);
            }
        }
    }

    /**
     * Flips the flag for that key and marks its background. It dispatches the mapped press when
     * the flag turns on, or the release when it turns off. Other codes are ignored.
     */
    private void toggleModifier(Keyboard key) {
        int virtualKeyCode = key.getCode();
        int realCode = key.getCode();
        switch (realCode) {
            case -3002:// ctrl left
                setModifierBackground(key, ctrlLeftOn = !ctrlLeftOn);
                dispatchKeys(keyTransformer.transformCode(virtualKeyCode, ctrlLeftOn), ctrlLeftOn);
                break;
            case -3003:// ctrl right
                setModifierBackground(key, ctrlRightOn = !ctrlRightOn);
                dispatchKeys(keyTransformer.transformCode(virtualKeyCode, ctrlRightOn), ctrlRightOn);
                break;
            case -3006:// alt left
                setModifierBackground(key, altLeftOn = !altLeftOn);
                dispatchKeys(keyTransformer.transformCode(virtualKeyCode, altLeftOn), altLeftOn);
                break;
            case -3007:// alt right
                setModifierBackground(key, altRightOn = !altRightOn);
                dispatchKeys(keyTransformer.transformCode(virtualKeyCode, altRightOn), altRightOn);
                break;
        }
    }

    private void setModifierBackground(Keyboard key, boolean pressed) {
        key.setBackgroundResource(pressed ? R.drawable.dl_key_bg_cancel : R.drawable.dl_key_bg);
    }

    private void dispatchKeys(List<Integer> keyCodes, boolean pressed) {
        // The mapper may return several codes for one key; each is sent in order. Without a
        // listener, nothing is sent.
        for (Integer keyCode : keyCodes) {//考虑按键后续跟其他键的情况
            if (keyCode == -10000) {
                // 跳过 -10000
                continue;
            }
            if (pressed) {
                if (listener != null) listener.onPress(keyCode);
            } else {
                if (listener != null) listener.onRelease(keyCode);
            }
        }
    }

    /**
     * Replaces this view's own click listener. A blank-area click first closes an open alpha bar;
     * only a later click hides the keyboard, with reason 12.
     */
    public void setAutoClickBlankHide(boolean autoClickBlankHide) {
        autoHide = autoClickBlankHide;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alphaSeekBar.getVisibility() == VISIBLE) {
                    setAlphaBarVisible(false);
                } else {
                    if (autoHide) hideKeyboard(12);
                }
            }
        });
    }

    /**
     * Exactly one page is visible for 1001–1005; any other value hides all five.
     */
    protected void setInputType(int inputType) {
        this.inputType = inputType;
        setViewVisible(baseLayout, inputType == 1001);
        setViewVisible(symbolLayout, inputType == 1002);
        setViewVisible(symbol2Layout, inputType == 1004);
        setViewVisible(winLayout, inputType == 1003);
        setViewVisible(win2Layout, inputType == 1005);
    }

    private void setViewVisible(View view, boolean visible) {
        // findViewById returns null for an id missing from the layout, and such a view is skipped.
        if (view == null) return;
        view.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Wraps the target in a dynamic proxy, so every listener method first hides the alpha seek
     * bar, then forwards the call with the same arguments. A null target is ignored and the
     * previous listener kept.
     */
    public void setListener(final KeyboardActionListener target) {
        if (target == null) return;
        listener = (KeyboardActionListener) Proxy.newProxyInstance(
                KeyboardActionListener.class.getClassLoader(),
                new Class[]{KeyboardActionListener.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (alphaSeekBar.getVisibility() == VISIBLE) {
                            setAlphaBarVisible(false);
                        }
                        return method.invoke(target, args);
                    }
                });
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        // Returns early only when already open and translationY is below 280dp. An open panel
        // still at the full 280dp offset runs the show again.
        if (openStatus == 1 && getTranslationY() < dpToPx(280)) return;
        openStatus = 1;

        // The paste entry shows only when the clipboard has text and paste is not disabled,
        // checked on each show.
        if (TextUtils.isEmpty(CommonUtils.getClipboardText(getContext()))
                || StreamConfig.pasteDisabled) {
            pasteLayout.setVisibility(GONE);
        } else {
            pasteLayout.setVisibility(VISIBLE);
        }

        setViewVisible(DLKeyboardView.this, true);
        // Any running show or hide animation is cancelled first, and the new animator is stored
        // for the next cancel.
        cancelAnimation();
        animator = AnimationHelper.yScroll(DLKeyboardView.this, 250, dpToPx(280),
                0, new DecelerateInterpolator());
    }

    public void hideKeyboard() {
        hideKeyboard(13);
    }

    public void hideKeyboard(final int reason) {
        // Does nothing when already hidden; reason is only passed on to onHide.
        if (openStatus == 0) return;
        openStatus = 0;
        cancelAnimation();
        animator = AnimationHelper.yScroll(DLKeyboardView.this, 250, (int) getTranslationY(),
                dpToPx(280),
                new DecelerateInterpolator(),
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (listener != null) listener.onHide(reason);
                        // ObjectAnimator.cancel also ends the animation. So when showKeyboard
                        // cancels a running hide, onHide still fires, but openStatus is 1 and the
                        // view stays visible with its state kept.
                        if (openStatus == 0) {
                            resetModifiers();
                            setViewVisible(DLKeyboardView.this, false);
                        }
                    }
                });
    }

    public int getOpenStatus() {
        return openStatus;
    }

    private void cancelAnimation() {
        if (animator != null) animator.cancel();
    }

    /**
     * Releases each latched modifier through onClick, which also reports the click and turns upper
     * case off. The later check catches upper case left on when no modifier was latched.
     */
    private void resetModifiers() {
        if (ctrlLeftOn) onClick(ctrlLeftKey);
        if (ctrlRightOn) onClick(ctrlRightKey);
        if (altLeftOn) onClick(altLeftKey);
        if (altRightOn) onClick(altRightKey);
        if (upperCaseOn) toggleShift();
        setInputType(1001);
    }

    private void showPreview(Keyboard key) {
        int[] loc = new int[2];
        if (previewLocation == null) {
            previewLocation = new int[2];
            previewText.getLocationOnScreen(previewLocation);
        }
        key.getLocationOnScreen(loc);

        // Horizontally, the preview goes at the key's center minus 40dp, relative to its first
        // recorded position. Example: a key at x=300px, 100px wide, density 2, preview origin 0
        // gives 300+50-80 = 270. Vertically, it goes 120dp above the key's top.
        int targetTransX = loc[0] + key.getWidth() / 2 - dpToPx(80) / 2 - previewLocation[0];
        int targetTransY = loc[1] - dpToPx(120) - previewLocation[1];
        previewText.setTranslationX(targetTransX);
        previewText.setTranslationY(targetTransY);
        setViewVisible(previewText, true);
    }

    protected int dpToPx(float dp) {
        // Rounds to the nearest pixel: 280dp at density 2 gives 560, and 50dp at density 2.625
        // gives 131.25+0.5 → 131.
        return (int) (dp * (getResources().getDisplayMetrics().density) + 0.5f);
    }

    private void initKeys() {
        for (int id : keyIds) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
        ctrlLeftKey = findViewById(R.id.kb_ctrl_l);
        ctrlRightKey = findViewById(R.id.kb_ctrl_r);
        altLeftKey = findViewById(R.id.kb_alt_l);
        altRightKey = findViewById(R.id.kb_alt_r);
        shiftKey = findViewById(R.id.kb_shift);
    }

    /**
     * Expects root → page LinearLayouts → row LinearLayouts → keys; a non-LinearLayout at either
     * level throws ClassCastException. Each key gets this view as touch listener, and keys coded
     * 'a'..'z' are collected for case toggling.
     */
    protected void bindKeyboardListeners() {
        for (int i = 0; i < keyRootContainer.getChildCount(); i++) {
            LinearLayout keyBaseContainer = (LinearLayout) keyRootContainer.getChildAt(i);
            for (int j = 0; j < keyBaseContainer.getChildCount(); j++) {
                LinearLayout keyContainer = (LinearLayout) keyBaseContainer.getChildAt(j);
                for (int k = 0; k < keyContainer.getChildCount(); k++) {
                    View child = keyContainer.getChildAt(k);
                    if (child instanceof Keyboard) {
                        Keyboard key = (Keyboard) child;
                        key.setListener(this);
                        if (key.getCode() >= 'a' && key.getCode() <= 'z') {
                            keyList.add(key);
                        }
                    }
                }
            }
        }
    }

    private void toggleShift() {
        upperCaseOn = !upperCaseOn;
        // The shift key's label switches between the lower-case and capital strings, then every
        // collected letter follows.
        shiftKey.setText(upperCaseOn ? R.string.dl_key_lower_case : R.string.dl_key_capital);
        toggleKeyCase();
    }

    private void toggleKeyCase() {
        for (Keyboard key : keyList) {
            // Going to upper case subtracts 32 ('a' 97 → 'A' 65), and going back adds 32. The
            // label is rebuilt from that single code byte.
            key.setCode(key.getCode() + (upperCaseOn ? -32 : 32));
            key.setText(new String(new byte[]{(byte) key.getCode()}));
        }
    }
}
