/*
 * Renders one key of an editable on-screen keyboard as a FrameLayout that stacks a border layer
 * (backgroundView), a label layer (labelView) and, for combination keys, a fan chart of sub-keys,
 * and turns touches into key, mouse, scroll, stick or sub-key calls on a KeyboardEventCallback.
 * Callers configure it through setKey or setRockerKey; these classify the label into keyMode and
 * keyCodeText, pick backgrounds, and build the sub-key lists that onTouchEvent later reads. It
 * listens on EventBus for transparency changes and for entering or leaving skill-circle creation,
 * and posts SelectableItemState and MoveState events back. The scroll repeat loop, toggle state
 * and selection overlay are per-instance state that touches and EventBus handlers both read and
 * change.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.base.util.eventbus.org.greenrobot.Subscribe;
import com.lornelia.base.util.eventbus.org.greenrobot.ThreadMode;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config2.StreamConfig;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.helper.AnalogSendKeyHelper;
import com.lornelia.gamestream.core.widget.input.event.CreateEditState;
import com.lornelia.gamestream.core.widget.input.event.MoveState;
import com.lornelia.gamestream.core.widget.input.event.SelectableItemState;
import com.lornelia.gamestream.core.widget.input.event.TransparencyInfo;
import com.lornelia.gamestream.core.widget.toast.XToastUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.DrawableBackgrounds;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.VibratorHelper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.selection.CustomKeyboardPresenter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.FanChartViewNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.KeyCodeUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.KeyboardEventCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.PieSector;

import java.util.ArrayList;
import java.util.List;

/**
 * 虚拟键盘编辑的按键的控件
 *
 */
public class CustomKeyViewNew extends FrameLayout {

    /**
     * Optional override label; where it is non-empty, applyKeyLabel, getKeyRealName and the
     * drawable setup use it in place of keyLabel.
     */
    private String realLabel; // 真实的按键文本
    /**
     * Rewritten by several setters: setKeyName stores the raw text, then applyKeyLabel or
     * setBackground may replace it with realLabel or with "" for combination keys.
     */
    private String keyLabel; // 当前按键对键盘的名字

    /**
     * 按键响应模式：1 按下松开，2 点击切换
     */
    private int responseMode = 1;
    /**
     * Drives the branch taken in onTouchEvent; set from XML, from setKey or setRockerKey
     * arguments, or derived from the label in applyKeyLabel.
     */
    private int keyMode = 1; // 按键类型：1 普通，2 鼠标，3 滚轮，4 开火，5 摇杆
    /**
     * Alpha in 0..1 computed as a value over 128, e.g. 64 gives 0.5; recomputed from
     * StreamConfig.charBufferSize on each background pass and from the event value in
     * setKeyTransparency.
     */
    private float transparency;
    /**
     * When false, applyKeyLabel still classifies the key but leaves gravity and backgrounds
     * untouched.
     */
    private boolean needSetBg = true; // 是否设置背景的标志位
    /**
     * When true, mouse-style keys and combination keys keep their border alpha at 0.3 or above,
     * e.g. a computed 0.2 is raised to 0.3.
     */
    private boolean dimWhenBright = false; // 是否限制最低透明度为0.3

    // 鼠标滚轮模式处理逻辑
    private String keyCodeText; // 按键对应的键码
    /**
     * -100 marks "no scroll value yet"; the repeat runnable skips sending while it still holds
     * -100, and a touch replaces it with the parsed key code.
     */
    private byte scrollValue = -100;
    /**
     * Created lazily by initScrollRunnable on the thread that classifies a scroll label, so the
     * runnable runs on that thread's looper.
     */
    private Handler scrollHandler;
    /**
     * Re-posts itself every 30 ms while scrolling is true; stopped either by removeCallbacks on
     * release or by scrolling turning false.
     */
    private Runnable scrollRunnable;
    /**
     * Set true only when the label is a scroll label; cleared on detach so a pending run stops
     * re-posting.
     */
    private boolean scrolling = false;
    /**
     * In fire mode, decides whether touch events keep being forwarded to the activity; cleared on
     * release so the final event is not forwarded twice.
     */
    private boolean touchActive = true;

    /**
     * 切换模式下按键是否处于按下状态
     */
    private boolean keyPressed = false;
    /**
     * Kept so the normal look can be restored after skill-circle creation greys out non-selectable
     * keys.
     */
    private Drawable originalBackground;  // 记录原始的背景

    /**
     * 2 selects the oval drawables; any other value uses the rectangle ones.
     */
    private int keyShape = 2; //按键的形状

    /**
     * Child 0, holding the dark base shape whose alpha follows the transparency setting.
     */
    private CustomKeyView backgroundView; // 自定义按键的边框
    /**
     * Top layer for the label text and the highlighted background; it stays last among the fixed
     * children until extra views are added.
     */
    private CustomKeyView labelView; // 字母的文字显示

    /**
     * With value 2 and a non-empty group name the key shows a fan chart and touches go through
     * sendSubKeys instead of a single key code.
     */
    private int keyStyle = 0; // 按键样式，2 表示组合键（扇形图）

    // 查看键是否被选中
    private boolean selected = false;
    /**
     * True while the selection overlay is attached as the last child; removal relies on that
     * position.
     */
    private boolean circleViewAdded = false;

    // 扇形图
    private String keyGroupName; // 按键组名
    /**
     * Stored as given and returned by getSkillKeys; the fan chart itself is built from
     * keyGroupName instead.
     */
    private List<SubKeyConfig> skillKeys; // 扇形按键
    /**
     * Created once on first use and reused; later configuration calls only request a new layout.
     */
    private FanChartViewNew fanChartView;
    /**
     * Lazily created and reused for every fire-mode press, with its moved flag flipped before each
     * post.
     */
    private MoveState mouseEvent;
    /**
     * Sent inside each SelectableItemState so listeners can tell which key changed selection.
     */
    private int identity; // 用来做key id的
    /**
     * Filled by buildSubKeys for non-stick combination keys and read by sendSubKeys on each press.
     */
    private ArrayList<String> keyList;  // 普通按键的序列
    /**
     * Filled by buildSubKeys for stick combination keys (mode 5) and read by sendSubKeys.
     */
    private ArrayList<String> rockerKeyList; //摇杆按键序列

    /**
     * Code-created key with no XML attributes, so readAttributes is skipped and defaults apply.
     */
    public CustomKeyViewNew(@NonNull Context context) {
        this(context, null);
    }
    /**
     * Text sent with onRockerKey; also lets onTouchEvent accept a key whose keyCodeText is empty.
     */
    private String rockerLabel; // 摇杆按键对应文字

    /**
     * Kept for string lookups and view creation; onTouchEvent also casts it to GameStreamActivity
     * in fire mode.
     */
    private Context context;

    public CustomKeyViewNew(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * Child views must exist before readAttributes runs, because it writes text and colors to
     * labelView.
     */
    public CustomKeyViewNew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        this.context = context;

        initViews(context);

        if (attrs != null) {

            readAttributes(context, attrs);

        }

    }

    //初始化按键
    private void initViews(Context context) {

        //注册
        EventBus.getDefault().register(this);

        //背景视图
        backgroundView = new CustomKeyView(context);

        // Both layers fill the parent and are centred, so the border and label overlap exactly;
        // the label is added second so it draws on top. The view registers on EventBus here as
        // soon as it is built, and onAttachedToWindow registers again only if it has since been
        // unregistered.
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,

                ViewGroup.LayoutParams.MATCH_PARENT);

        layoutParam.gravity = Gravity.CENTER;

        backgroundView.setLayoutParams(layoutParam);

        //按键文字视图
        labelView = new CustomKeyView(context);

        FrameLayout.LayoutParams layoutParam2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,

                ViewGroup.LayoutParams.MATCH_PARENT);

        layoutParam2.gravity = Gravity.CENTER;

        labelView.setLayoutParams(layoutParam2);

        addView(backgroundView);

        addView(labelView);
    }
    //读取自定义属性
    private void readAttributes(Context context, @Nullable AttributeSet attrs) {

        // Missing attributes fall back to response mode 1, key mode 1, backgrounds on and the
        // keyboard text color; a text size of 0 means the label keeps its current size.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DLCustomKeyView);

        responseMode = array.getInt(R.styleable.DLCustomKeyView_response_mode, 1);

        keyMode = array.getInt(R.styleable.DLCustomKeyView_key_mode, 1);

        needSetBg = array.getBoolean(R.styleable.DLCustomKeyView_is_need_set_bg, true);

        realLabel = array.getString(R.styleable.DLCustomKeyView_real_label);

        int keyViewTextColor = array.getColor(R.styleable.DLCustomKeyView_keyview_text_color, getResources().getColor(R.color.dl_virtual_keyboard_text_color));

        float textSize = array.getDimension(R.styleable.DLCustomKeyView_keyview_text_size, 0);

        array.recycle();

        // The label is taken from labelView's current text, trimmed; with no text, setKeyName("")
        // still runs so a realLabel from XML is classified.
        if (labelView.getText() != null && !TextUtils.isEmpty(labelView.getText().toString())) {

            setKeyName(labelView.getText().toString().trim());

        } else {

            setKeyName("");

        }

        labelView.setTextColor(keyViewTextColor);

        if (textSize != 0) {

            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        }

    }
    //输入Key数值
    private void setKeyName(String keyLabel) {

        // Labels may hold the two-character sequence backslash-n as a line break: the split regex
        // matches a literal backslash followed by n, so "Left\nShift" is shown as "Left" and
        // "Shift" on two lines, with no separator after the last part.
        this.keyLabel = keyLabel;

        String label = "";

        if (keyLabel.contains("\\n")) {

            String[] labelArray = keyLabel.split("\\\\n");

            for (int i = 0; i < labelArray.length; i++) {

                label += labelArray[i];

                if (i == labelArray.length - 1) {

                    continue;

                }

                label += "\n";

            }

        }

        // Text without the escape leaves label empty, so the raw keyLabel is shown unchanged.
        labelView.setText(TextUtils.isEmpty(label) ? keyLabel : label);

        // Classification prefers realLabel, so a key can show one text while acting as another.
        applyKeyLabel(!TextUtils.isEmpty(realLabel) ? realLabel : keyLabel);

    }


    //根据按键文字确定按键类型和背景
    private void applyKeyLabel(String keyLabel) {

        // An empty label leaves keyMode, keyCodeText and backgrounds as they were.
        if (context == null || TextUtils.isEmpty(keyLabel)) {

            return;

        }

        this.keyLabel = keyLabel;

        // Direction labels become stick keys (mode 5) and return early, so no key code, scroll
        // loop or background is set for them.
        if (keyLabel.equalsIgnoreCase(context.getString(R.string.dl_keyboard_lfr_up))

                || keyLabel.equalsIgnoreCase(context.getString(R.string.dl_keyboard_lfr_down))

                || keyLabel.equalsIgnoreCase(context.getString(R.string.dl_keyboard_lfr_left))

                || keyLabel.equalsIgnoreCase(context.getString(R.string.dl_keyboard_lfr_right))) {

            keyMode = 5;

            rockerLabel = keyLabel;

            return;

        } else if (keyLabel.equals(context.getString(R.string.dl_keylabel_keyboard_fire))) {

            setRealLabel(context.getString(R.string.dl_keylabel_leftkey));

            keyLabel = context.getString(R.string.dl_keylabel_leftkey);

            withKeyMode(4);

        } else {

            // Mouse matching uses contains, so any label that includes a button or scroll label
            // counts; labels that match nothing keep their current keyMode.
            if (keyLabel.contains(context.getString(R.string.dl_keylabel_leftkey))

                    || keyLabel.contains(context.getString(R.string.dl_keylabel_rightkey))

                    || keyLabel.contains(context.getString(R.string.dl_keylabel_middlekey))) {

                withKeyMode(2);

            } else if (keyLabel.contains(context.getString(R.string.dl_keylabel_scroll_down_show))

                    || keyLabel.contains(context.getString(R.string.dl_keylabel_scroll_up_show))) {

                withKeyMode(3);

            }

        }

        // keyCodeText is later parsed with Integer.valueOf or Byte.valueOf in onTouchEvent, so for
        // mouse and scroll keys it must be a number that fits in a byte, or NumberFormatException
        // is thrown.
        keyCodeText = KeyCodeUtil.getKeyCode(keyLabel);

        // Only scroll labels create the Handler and runnable; pressing a mode-3 key depends on
        // these existing.
        if (keyLabel.contains(context.getString(R.string.dl_keylabel_scroll_down_show))

                || keyLabel.contains(context.getString(R.string.dl_keylabel_scroll_up_show))) {

            scrolling = true;

            initScrollRunnable();

        }

        if (needSetBg) {

            labelView.setGravity(Gravity.CENTER);

            setBackground(keyLabel);

        }

    }
    //背景和UI的设置方法

    // 根据按键尺寸设置文字大小

    public void resetSize(int width, int height) {

        // Text scales with the shorter side, e.g. a 99x66 key gets 66 / 3.3 = 20 px text.
        int minSize = Math.min(width, height);

        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, minSize / (3.3f));

    }

    /**
     * Picks the base and highlight drawables from keyStyle, mouse-ness of the label and keyShape.
     * The alpha comes from the static StreamConfig.charBufferSize over 128, e.g. 96 gives 0.75.
     */
    public void setBackground(String keyLabel) {

        // Combination keys always use oval drawables and return before keyLabel is stored.
        if (keyStyle == 2) {

            transparency = StreamConfig.charBufferSize / 128.0F;

            backgroundView.setBackground(getResources().getDrawable(R.drawable.dl_shape_oval_a50_black));

            backgroundView.setAlpha(dimWhenBright && transparency <= 0.3f ? 0.3f : transparency);

            originalBackground = getResources().getDrawable(R.drawable.dl_sel_nostroke_keybg);

            labelView.setBackground(originalBackground);

            return;

        }

        this.keyLabel = keyLabel;

        if(backgroundView == null || labelView == null){
            return;
        }

        transparency = StreamConfig.charBufferSize / 128.0F;

        // Mouse labels get the green highlight and honour the dimWhenBright floor; other keys use
        // the plain alpha.
        if (isMouseLabel(keyLabel)) {

            if (keyShape == 2) {

                backgroundView.setBackground(getResources().getDrawable(R.drawable.dl_normal_oval_keyview_black));

                backgroundView.setAlpha(dimWhenBright && transparency <= 0.3f ? 0.3f : transparency);

                originalBackground = getResources().getDrawable(R.drawable.dl_green_oval_keyview_bg);

                labelView.setBackground(originalBackground);

            } else {

                backgroundView.setBackground(getResources().getDrawable(R.drawable.dl_normal_rectangle_keyview_black));

                backgroundView.setAlpha(dimWhenBright && transparency <= 0.3f ? 0.3f : transparency);

                originalBackground = getResources().getDrawable(R.drawable.dl_green_rectangle_keyview_bg);

                labelView.setBackground(originalBackground);

            }

        } else {

            if (keyShape == 2) {

                backgroundView.setBackground(getResources().getDrawable(R.drawable.dl_normal_oval_keyview_black_4));

                backgroundView.setAlpha(transparency);

                if (keyStyle != 2) {

                    originalBackground = getResources().getDrawable(R.drawable.dl_normal_oval_keyview_bg);

                    labelView.setBackground(originalBackground);

                }

            } else {

                backgroundView.setBackground(getResources().getDrawable(R.drawable.dl_normal_rectangle_keyview_black));

                backgroundView.setAlpha(transparency);

                if (keyStyle != 2) {

                    originalBackground = getResources().getDrawable(R.drawable.dl_normal_rectangle_keyview_bg);

                    labelView.setBackground(originalBackground);

                }

            }

        }

    }
    /**
     * Main configuration entry. Combination keys (style 2 with a group) get a fan chart and an
     * oval background; every other key goes through setKeyName to derive mode, code and
     * background. The keyMode argument is stored first and may then be replaced by applyKeyLabel.
     */
    public void setKey(String keyLabel, String realLabel, int keyShape, float textSize, int charBufferSize, boolean dimWhenBright, int keyStyle, String keyGroup, List<SubKeyConfig> skillKeys, int keyMode) {

        this.keyLabel = keyLabel;

        this.realLabel = realLabel;

        this.dimWhenBright = dimWhenBright;

        this.keyStyle = keyStyle;

        this.keyGroupName = keyGroup;

        this.skillKeys = skillKeys;

        this.keyMode = keyMode;

        // On this path setKeyName is skipped, so keyCodeText keeps its earlier value; onTouchEvent
        // still accepts the key because keyStyle is 2.
        if (keyStyle == 2 && !TextUtils.isEmpty(keyGroup)) {

            if (fanChartView == null) {

                fanChartView = new FanChartViewNew(context);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                layoutParams.gravity = Gravity.CENTER;

                fanChartView.setLayoutParams(layoutParams);

                // Inserted at index 1, between the border (index 0) and the label, so the label
                // text stays on top of the sectors.
                addView(fanChartView, 1);

            } else {

                fanChartView.requestLayout();

            }

            if (!TextUtils.isEmpty(keyGroupName)) {

                // Rebuilding the sectors also refills keyList or rockerKeyList, which sendSubKeys
                // reads on the next press.
                fanChartView.setData(buildSubKeys(keyGroupName, keyMode));

                this.keyShape = 2; // 只支持圆形

                setBackground("");

            } else {

                return;

            }

        } else {

            this.keyShape = keyShape;

            setKeyName(keyLabel);

        }

        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        labelView.setTextColor(context.getResources().getColor(R.color.dl_virtual_keyboard_text_color));

        // The keyShape argument is checked here, not the field, so a combination key with a
        // rectangle argument skips the drawable setup even though its field was forced to 2.
        if (keyShape == 2 && charBufferSize > 0) {

            // The label layer prefers keyLabel and the border prefers realLabel, so the two layers
            // can show different texts.
            labelView.setDrawableKey(TextUtils.isEmpty(realLabel) ? keyLabel : realLabel, charBufferSize, textSize);

            backgroundView.setDrawableKey(!TextUtils.isEmpty(realLabel) ? realLabel : keyLabel, charBufferSize, textSize, false);

        }

    }


    //切换按键的选中状态（用于创建技能圈）
    public void setSelected() {

        // Only modes other than 2, 3 and 4 can join a skill circle; the rest show a toast instead.
        if (isNormalKeyMode()) {

            // Locks the shared static id collection so concurrent checks of its size see one
            // value; this method only reads its size, and listeners of SelectableItemState are
            // left to add or remove ids.
            synchronized (CustomKeyboardPresenter.selectedKeyIds) {

                GSLog.info("vkvkvk selected size = " + CustomKeyboardPresenter.selectedKeyIds.size());

                // Caps a circle at eight keys: with eight already chosen, a ninth select is
                // refused, while deselecting is still allowed.
                if (!selected && CustomKeyboardPresenter.selectedKeyIds.size() >= 8) {

                    XToastUtil.getInstance().show(getContext(), getResources().getString(R.string.dl_skillcircle_create_max_eight));

                    return;

                }

                selected = !selected;

                // Calls the View.setSelected(boolean) overload so drawable selection states follow
                // the flag.
                setSelected(selected);

                if (selected && !circleViewAdded) {

                    CustomSelectedView customSelectedView = new CustomSelectedView(getContext());

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                    customSelectedView.setLayoutParams(layoutParams);

                    // The overlay is appended last, so deselection can remove it with
                    // getChildCount() - 1.
                    addView(customSelectedView);

                    circleViewAdded = true;

                    EventBus.getDefault().post(new SelectableItemState(true, identity));

                } else if (!selected && circleViewAdded) {

                    removeViewAt(getChildCount() - 1);

                    circleViewAdded = false;

                    EventBus.getDefault().post(new SelectableItemState(false, identity));

                }

            }

        } else {

            XToastUtil.getInstance().show(getContext(), getResources().getString(R.string.dl_grey_cannot_create_skill_circle));

        }

    }


    //get项

    public String getKeyGroupName() {

        return keyGroupName;

    }
    public String getKeyName() {

        return keyLabel;

    }
    public int getRespondMode() {

        return responseMode;

    }
    /**
     * Prefers realLabel, the same rule that applyKeyLabel uses to classify the key.
     */
    public String getKeyRealName() {

        return !TextUtils.isEmpty(realLabel) ? realLabel : keyLabel;

    }
    public int getKeyShape() {

        return keyShape;

    }
    public List<SubKeyConfig> getSkillKeys() {

        return skillKeys;

    }
    public int getKeyStyle() {

        return keyStyle;

    }
    public int getmKeyMode() {

        return keyMode;

    }
    /**
     * Returns "" only while labelView is null; otherwise the shown text, which may contain the
     * line breaks setKeyName inserted.
     */
    public CharSequence getText() {

        if(labelView == null) {

            return "";

        }

        return labelView.getText();

    }


    /**
     * Shorthand for a plain stick key with key style 0 and no group, so no fan chart is built.
     */
    public void setRockerKey(String keyLabel, String realLabel, int keyShape, float textSize, int charBufferSize) {

        setRockerKey(keyLabel, realLabel, keyShape, textSize, charBufferSize, 0, "");

    }

    /**
     * Configures a stick key: keyMode is forced to 5 and rockerLabel prefers realLabel, so touches
     * go through onRockerKey. Unlike setKey, it does not call applyKeyLabel, so keyCodeText and
     * the scroll loop are not touched.
     */
    public void setRockerKey(String keyLabel, String realLabel, int keyShape, float textSize, int charBufferSize, int keyStyle, String keyGroupName) {

        this.keyShape = keyShape;

        this.realLabel = realLabel;

        this.keyLabel = keyLabel;

        keyMode = 5;

        rockerLabel = TextUtils.isEmpty(realLabel) ? keyLabel : realLabel;

        this.keyStyle = keyStyle;

        this.keyGroupName = keyGroupName;

        String keyName = "";

        // Same backslash-n splitting as setKeyName, turning each escaped sequence into a real line
        // break.
        if (keyLabel.contains("\\n")) {

            String[] labels = keyLabel.split("\\\\n");

            for (int i = 0; i < labels.length; i++) {

                keyName += labels[i];

                if (i == labels.length - 1) {

                    continue;

                }

                keyName += "\n";

            }

        }

        labelView.setText(!TextUtils.isEmpty(keyName) ? keyName : keyLabel);

        // A size of 0 or less falls back to 15 sp converted to pixels.
        textSize = textSize <= 0 ? CommonUtils.sp2px(context, 15) : textSize;

        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        labelView.setTextColor(context.getResources().getColor(R.color.dl_virtual_keyboard_text_color));

        setSpecialKeyBg(!TextUtils.isEmpty(realLabel) ? realLabel : keyLabel, charBufferSize);

    }
    /**
     * Chooses controller-style backgrounds by label. The charBufferSize parameter only sizes
     * corner radii, while alpha comes from the static StreamConfig.charBufferSize over 128.
     */
    public void setSpecialKeyBg(String keyLabel, int charBufferSize) {

        this.keyLabel = keyLabel;

        if (TextUtils.isEmpty(keyLabel)) {

            return;

        }

        labelView.setGravity(Gravity.CENTER);

        transparency = StreamConfig.charBufferSize / 128.0F;

        // Here the fan chart is created with stick sub-keys (mode 5) and appended on top of the
        // label, and sectors are built only when the chart is first created.
        if (keyStyle == 2 && !TextUtils.isEmpty(keyGroupName)) {

            if (fanChartView == null) {

                fanChartView = new FanChartViewNew(context);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                layoutParams.gravity = Gravity.CENTER;

                fanChartView.setLayoutParams(layoutParams);

                fanChartView.setData(buildSubKeys(keyGroupName, 5));

                addView(fanChartView);

            } else {

                fanChartView.requestLayout();

            }

            keyShape = 2;

            setBackground("");

        } else {

            // Corner radius is half the size argument with integer division, e.g. 41 gives 20; a
            // size of 0 or less falls back to 20.
            if (keyLabel.equalsIgnoreCase(context.getString(R.string.dl_keylabel_select))

                    || keyLabel.equalsIgnoreCase(context.getString(R.string.dl_keylabel_start))) {

                backgroundView.setBackground(DrawableBackgrounds.getRectangleDrawableBg("#80000000",

                        "#00000000", "#00000000", CommonUtils.dip2px(context, 2f), charBufferSize <= 0 ? 20f : charBufferSize / 2));

                backgroundView.setAlpha(transparency);

                originalBackground = DrawableBackgrounds.getRectangleDrawableBg("#00000000", "#8022877b",

                        "#0E4A55", CommonUtils.dip2px(context, 2f), charBufferSize > 0 ? charBufferSize / 2 : 20f);

                labelView.setBackground(originalBackground);

            } else if (keyLabel.equalsIgnoreCase(context.getString(R.string.dl_keylabel_lt))) {

                // The radius array rounds its first two and last two entries and keeps the middle
                // four at 0; LT and RB share this pattern, while LB and RT use the mirrored one
                // with the middle four rounded.
                backgroundView.setBackground(DrawableBackgrounds.getRectangleDrawableBg("#80000000",

                        "#00000000", "#00000000", CommonUtils.dip2px(context, 2f),

                        charBufferSize <= 0 ? new float[]{50, 50, 0, 0, 0, 0, 50, 50} : new float[]{charBufferSize / 2,

                                charBufferSize / 2, 0, 0, 0, 0, charBufferSize / 2, charBufferSize / 2}));

                backgroundView.setAlpha(transparency);

                originalBackground = DrawableBackgrounds.getRectangleDrawableBg("#00000000", "#804bffe3",

                        "#0E4A55", CommonUtils.dip2px(context, 2f), charBufferSize <= 0 ? new float[]{50, 50, 0, 0, 0, 0, 50, 50} :

                                new float[]{charBufferSize / 2, charBufferSize / 2, 0, 0, 0, 0, charBufferSize / 2, charBufferSize / 2});

                labelView.setBackground(originalBackground);

            } else if (keyLabel.equalsIgnoreCase(context.getString(R.string.dl_keylabel_rb))) {

                backgroundView.setBackground(DrawableBackgrounds.getRectangleDrawableBg("#80000000",

                        "#00000000", "#00000000", CommonUtils.dip2px(context, 2f), charBufferSize <= 0 ? new float[]{50, 50, 0, 0, 0, 0, 50, 50} : new float[]{charBufferSize / 2, charBufferSize / 2, 0, 0, 0, 0, charBufferSize / 2, charBufferSize / 2}));

                backgroundView.setAlpha(transparency);

                originalBackground = DrawableBackgrounds.getRectangleDrawableBg("#00000000", "#804bffe3", "#0E4A55", CommonUtils.dip2px(context, 2f), charBufferSize <= 0 ? new float[]{50, 50, 0, 0, 0, 0, 50, 50} : new float[]{charBufferSize / 2, charBufferSize / 2, 0, 0, 0, 0, charBufferSize / 2, charBufferSize / 2});

                labelView.setBackground(originalBackground);

            } else if (keyLabel.equalsIgnoreCase(context.getString(R.string.dl_keylabel_lb))) {

                backgroundView.setBackground(DrawableBackgrounds.getRectangleDrawableBg("#80000000",

                        "#00000000", "#00000000", CommonUtils.dip2px(context, 2f), charBufferSize <= 0 ? new float[]{0, 0, 50, 50, 50, 50, 0, 0} : new float[]{0, 0, charBufferSize / 2, charBufferSize / 2, charBufferSize / 2, charBufferSize / 2, 0, 0}));

                backgroundView.setAlpha(transparency);

                originalBackground = DrawableBackgrounds.getRectangleDrawableBg("#00000000", "#804bffe3", "#0E4A55", CommonUtils.dip2px(context, 2f), charBufferSize <= 0 ? new float[]{0, 0, 50, 50, 50, 50, 0, 0} : new float[]{0, 0, charBufferSize / 2, charBufferSize / 2, charBufferSize / 2, charBufferSize / 2, 0, 0});

                labelView.setBackground(originalBackground);

            } else if (keyLabel.equalsIgnoreCase(context.getString(R.string.dl_keylabel_rt))) {

                backgroundView.setBackground(DrawableBackgrounds.getRectangleDrawableBg("#80000000",

                        "#00000000", "#00000000", CommonUtils.dip2px(context, 2f), charBufferSize <= 0 ? new float[]{0, 0, 50, 50, 50, 50, 0, 0} : new float[]{0, 0, charBufferSize / 2, charBufferSize / 2, charBufferSize / 2, charBufferSize / 2, 0, 0}));

                backgroundView.setAlpha(transparency);

                originalBackground = DrawableBackgrounds.getRectangleDrawableBg("#00000000", "#804bffe3", "#0E4A55", CommonUtils.dip2px(context, 2f), charBufferSize <= 0 ? new float[]{0, 0, 50, 50, 50, 50, 0, 0} : new float[]{0, 0, charBufferSize / 2, charBufferSize / 2, charBufferSize / 2, charBufferSize / 2, 0, 0});

                labelView.setBackground(originalBackground);

            } else if (keyLabel.equalsIgnoreCase(context.getString(R.string.dl_keylabel_ls))

                    || keyLabel.equalsIgnoreCase(context.getString(R.string.dl_keylabel_rs))) {

                backgroundView.setBackground(getResources().getDrawable(R.drawable.dl_normal_oval_keyview_black));

                backgroundView.setAlpha(transparency);

                originalBackground = getResources().getDrawable(R.drawable.dl_green_oval_keyview_bg);

                labelView.setBackground(originalBackground);

            } else if (isDirectionLabel(keyLabel)) {

                // 方向键不设置背景

            } else {

                backgroundView.setBackground(getResources().getDrawable(R.drawable.dl_normal_oval_keyview_black_4));

                backgroundView.setAlpha(transparency);

                originalBackground = getResources().getDrawable(R.drawable.dl_normal_oval_keyview_bg);

                labelView.setBackground(originalBackground);

            }

        }

    }


    /**
     * 透明度变化时更新按键透明度
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setKeyTransparency(TransparencyInfo info) {

        // Only the border alpha changes for most keys, so the label stays fully visible. Direction
        // keys fade the whole view instead, with a 0.3 floor; for example, an event value of 25.6
        // gives 0.2, which is raised to 0.3.
        if(backgroundView == null){

            return;

        }

        transparency = info.getTransparency() / 128.0F;

        if (isDirectionLabel(realLabel) || isDirectionLabel(keyLabel)) {

            setAlpha(transparency <= 0.3f ? 0.3f : transparency);

        } else if (dimWhenBright && (isMouseLabel(realLabel) || isMouseLabel(keyLabel))) { // 鼠标按键透明度不低于0.3

            backgroundView.setAlpha(transparency <= 0.3f ? 0.3f : transparency);

        } else {

            // Non-mouse keys only get the 0.3 floor when the border reports isDrawableView().
            backgroundView.setAlpha(backgroundView.isDrawableView() && transparency <= 0.3f ? 0.3f : transparency);

        }

    }

    public void setVirtualKeyboardCall(KeyboardEventCallback callback) {

        this.keyCallback = callback;

    }

    /**
     * Must be set before touches: onTouchEvent ignores events while it is null, and sendSubKeys
     * hands it to the shared helper on first use.
     */
    public KeyboardEventCallback keyCallback;

    private void setRealLabel(String realLabel) {

        this.realLabel = realLabel;

    }
    /**
     * Returns this so it can be chained; 1 sends down on press and up on release, 2 toggles on
     * each tap.
     */
    public CustomKeyViewNew setRespondMode(int pressMode) {

        this.responseMode = pressMode;

        return this;

    }

    public void setIdentity(int id) {

        this.identity = id;

    }
    /**
     * Modes 1 and 5, and any value other than 2, 3 or 4, count as normal and may join a skill
     * circle.
     */
    private boolean isNormalKeyMode() {

        return keyMode != 2 && keyMode != 3 && keyMode != 4;

    }

    /**
     * Reacts to entering or leaving skill-circle creation. On enter, non-normal keys are greyed
     * out; on exit, every key is deselected, announces false for its identity, gets its saved
     * background back and drops its overlay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void skillCircleCreate(CreateEditState state) {

        if(labelView == null){

            return;

        }

        if (state.isCreate()) {

            if (!isNormalKeyMode()) {

                labelView.setBackground(getResources().getDrawable(R.drawable.dl_key_cannot_selected));

                labelView.setTextColor(getResources().getColor(R.color.dl_grey_text));

            }

        } else {

            selected = false;

            setSelected(selected);

            EventBus.getDefault().post(new SelectableItemState(false, identity));

            if (!isNormalKeyMode() && originalBackground != null) {

                labelView.setBackground(originalBackground);

                labelView.setTextColor(context.getResources().getColor(R.color.dl_virtual_keyboard_text_color));

            }

            // selected has just been set false, so this removes the overlay whenever one is
            // attached.
            if (isNormalKeyMode() && !selected && circleViewAdded) {

                removeViewAt(getChildCount() - 1);

                circleViewAdded = false;

            }

        }

    }
    /**
     * Registers again after a detach-and-reattach, since onDetachedFromWindow unregisters; the
     * isRegistered check avoids a double registration of the constructor's subscription.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Clearing scrolling stops the repeat loop at its next run, because the runnable only re-posts
     * while the flag is true.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        scrolling = false;
        EventBus.getDefault().unregister(this);
        originalBackground = null;
    }

    /**
     * Turns touches into callback events according to keyMode, responseMode and keyStyle. When
     * either StreamConfig.ifEnabled or StreamConfig.forEnabled is set, touches go to the default
     * handling and no key events are sent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (StreamConfig.ifEnabled || StreamConfig.forEnabled) {
            return super.onTouchEvent(event);
        }
        // A key with no code, no stick label and no fan chart does not consume the touch, so it
        // passes to views below.
        if (keyCallback == null || (TextUtils.isEmpty(keyCodeText) && TextUtils.isEmpty(rockerLabel) && keyStyle != 2)) {
            return false;
        }
        // Fire keys press the left mouse button code, post a MoveState, and forward every event to
        // GameStreamActivity while touchActive holds, so the finger also moves the pointer.
        if (keyMode == 4) { // 模拟按下鼠标，同时把触摸事件交给GameStreamActivity处理
            if (mouseEvent == null) {
                mouseEvent = new MoveState(false);
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                VibratorHelper.getInstance().keyVibrator(getContext());
                setPressed(true);
                keyCallback.onMouse(true, Byte.valueOf(keyCodeText), false);
                touchActive = true;
                mouseEvent.setMoved(true);
                EventBus.getDefault().post(mouseEvent);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                setPressed(false);
                keyCallback.onMouse(false, Byte.valueOf(keyCodeText), false);
                ((GameStreamActivity) context).onTouchEvent(event);

                // The release event was already forwarded just above; clearing touchActive stops
                // the forwarding below from sending it a second time.
                touchActive = false;
                mouseEvent.setMoved(false);
                EventBus.getDefault().post(mouseEvent);
            }
            if (context instanceof GameStreamActivity && touchActive) {
                ((GameStreamActivity) context).onTouchEvent(event);
            }
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            VibratorHelper.getInstance().keyVibrator(getContext());
            if (StreamConfig.ifEnabled) {
                setPressed(false);
            } else {
                setPressed(true);
            }
            // Mode 1 sends the down here and the matching release in the ACTION_UP block; scroll
            // keys send one scroll now, then repeat every 30 ms until release.
            if (responseMode == 1) { // 模式1
                if (keyMode == 2) {
                    keyCallback.onMouse(true, Byte.valueOf(keyCodeText), false);
                } else if (keyMode == 3) {
                    scrollValue = Byte.valueOf(keyCodeText);
                    keyCallback.onMouseScroll(scrollValue);
                    scrollHandler.postDelayed(scrollRunnable, 30);
                } else if (keyMode == 5) {
                    if (keyStyle != 2) {
                        keyCallback.onRockerKey(true, rockerLabel, false);
                        setPressed(true);
                    } else {
                        sendSubKeys(5, true, false);
                    }
                } else {
                    if (keyStyle != 2) {
                        keyCallback.onKey(true, Integer.valueOf(keyCodeText), false);
                    } else {
                        sendSubKeys(1, true, false);
                    }
                }
            } else if (responseMode == 2) { // 模式2
                // Mode 2 flips keyPressed on each down. Only the flip to pressed sends anything
                // here, calling with down = false and toggle flag true; the flip back to released
                // sends nothing until the up event calls releaseKey. Example: tap 1 sets
                // keyPressed true and the key stays visually pressed; tap 2 sets it false and
                // releaseKey sends the release.
                keyPressed = !keyPressed;
                if (keyPressed) {
                    if (keyMode == 2) {
                        keyCallback.onMouse(false, Byte.valueOf(keyCodeText), true);
                    } else if (keyMode == 3) {
                        scrollValue = Byte.valueOf(keyCodeText);
                        keyCallback.onMouseScroll(scrollValue);
                        scrollHandler.postDelayed(scrollRunnable, 30);
                    } else if (keyMode == 5) {
                        if (keyStyle != 2) {
                            keyCallback.onRockerKey(false, rockerLabel, true);
                            setPressed(false);
                        } else {
                            sendSubKeys(5, false, keyPressed);
                        }
                    } else {
                        if (keyStyle != 2) {
                            keyCallback.onKey(false, Integer.valueOf(keyCodeText), true);
                        } else {
                            sendSubKeys(1, false, keyPressed);
                        }
                    }
                }
            }
        }
        // Handles both finger release and gesture cancel, so a cancelled touch also ends a hold.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) { // 模式1和2都支持
            if (responseMode == 1) {
                setPressed(false);
                if (keyMode == 2) {
                    keyCallback.onMouse(false, Byte.valueOf(keyCodeText), false);
                } else if (keyMode == 3) {
                    scrollHandler.removeCallbacks(scrollRunnable);
                } else if (keyMode == 5) {
                    if (keyStyle != 2) {
                        keyCallback.onRockerKey(false, rockerLabel, false);
                        setPressed(false);
                    } else {
                        sendSubKeys(5, false, false);
                    }
                } else {
                    if (keyStyle != 2) {
                        keyCallback.onKey(false, Integer.valueOf(keyCodeText), false);
                    } else {
                        sendSubKeys(1, false, false);
                    }
                }
            } else if (responseMode == 2) {
                // A toggled-on key stays visually pressed after the finger lifts; when ifEnabled
                // is set, the key is released instead.
                if (keyPressed && !StreamConfig.ifEnabled) {
                    setPressed(true);
                } else {
                    releaseKey();
                }
            }
        }
        return true;
    }

    /**
     * 释放切换模式下按住的按键
     */
    private void releaseKey() {
        // Ends a toggle hold by sending the release for the current mode. It uses the same guard
        // as onTouchEvent, so keys with nothing to send are left alone, and it resets keyPressed
        // so the next tap starts a new hold.
        if (TextUtils.isEmpty(keyCodeText) && TextUtils.isEmpty(rockerLabel) && keyStyle != 2) {
            return;
        }
        keyPressed = false;
        setPressed(false);
        if (keyMode == 2) {
            keyCallback.onMouse(false, Byte.valueOf(keyCodeText), false);
        } else if (keyMode == 3) {
            scrollHandler.removeCallbacks(scrollRunnable);
        } else if (keyMode == 5) {
            if (keyStyle != 2) {
                keyCallback.onRockerKey(false, rockerLabel, false);
                setPressed(false);
            } else {
                sendSubKeys(5, false, false);
            }
        } else {
            if (keyStyle != 2) {
                keyCallback.onKey(false, Integer.valueOf(keyCodeText), false);
            } else {
                sendSubKeys(1, false, false);
            }
        }
    }

    /**
     * 是否是鼠标按键（左键、右键、中键、滚轮）
     */
    private boolean isMouseLabel(String keyLabel) {

        // Matches by substring, so any label containing a button or scroll label counts; an empty
        // or null label is never a mouse label.
        return !TextUtils.isEmpty(keyLabel) && (keyLabel.contains(context.getString(R.string.dl_keylabel_leftkey))

                || keyLabel.contains(context.getString(R.string.dl_keylabel_rightkey))

                || keyLabel.contains(context.getString(R.string.dl_keylabel_middlekey))

                || keyLabel.contains(context.getString(R.string.dl_keylabel_scroll_down_show))

                || keyLabel.contains(context.getString(R.string.dl_keylabel_scroll_up_show)));

    }

    /**
     * 是否是方向键
     */
    private boolean isDirectionLabel(String keyLabel) {

        // Matches the four direction labels exactly but ignores case; empty or null gives false.
        return !TextUtils.isEmpty(keyLabel) && (keyLabel.equalsIgnoreCase(context.getString(R.string.dl_keyboard_lfr_right))

                || keyLabel.equalsIgnoreCase(context.getString(R.string.dl_keyboard_lfr_left))

                || keyLabel.equalsIgnoreCase(context.getString(R.string.dl_keyboard_lfr_up))

                || keyLabel.equalsIgnoreCase(context.getString(R.string.dl_keyboard_lfr_down)));

    }

    /**
     * Splits the group on "@", e.g. "W@A@Shift" gives three sectors W, A and Shift in that order.
     * The same parts replace the contents of rockerKeyList for mode 5 or keyList otherwise, so a
     * later press sends exactly the keys last shown. An empty group returns an empty list and
     * leaves both lists unchanged.
     */
    private List<PieSector> buildSubKeys(String keyGroups, int keyMode) {

        List<PieSector> subKeys = new ArrayList<>();

        if (TextUtils.isEmpty(keyGroups)) {

            return subKeys;

        }

        String[] keyGroupArray = keyGroups.split("@");

        if (keyMode == 5) {

            if (rockerKeyList == null) {

                rockerKeyList = new ArrayList<>();

            } else {

                rockerKeyList.clear();

            }

            if (keyGroupArray != null && keyGroupArray.length > 0) {

                for (int i = 0; i < keyGroupArray.length; i++) {

                    rockerKeyList.add(keyGroupArray[i]);

                    subKeys.add(new PieSector(keyGroupArray[i]));

                }

            }

        } else {

            if (keyList == null) {

                keyList = new ArrayList<>();

            } else {

                keyList.clear();

            }

            if (keyGroupArray != null && keyGroupArray.length > 0) {

                for (int i = 0; i < keyGroupArray.length; i++) {

                    keyList.add(keyGroupArray[i]);

                    subKeys.add(new PieSector(keyGroupArray[i]));

                }

            }

        }

        return subKeys;

    }
    /**
     * Returns this for chaining; used by applyKeyLabel when a label implies a mode.
     */
    private CustomKeyViewNew withKeyMode(int keyMode) {

        this.keyMode = keyMode;

        return this;

    }

    private void initScrollRunnable() {

        // Creates the Handler and runnable only once, so a key that is classified again reuses the
        // same loop and removeCallbacks still finds it.
        if (scrollHandler == null) {

            scrollHandler = new Handler();

        }

        if (scrollRunnable == null) {

            scrollRunnable = new Runnable() {

                @Override
                public void run() {
                    // The loop stops re-posting when keyCallback is null or scrolling is false; it
                    // keeps sending scrollValue every 30 ms until removeCallbacks runs.
                    if (keyCallback != null) {

                        if (scrolling) {

                            if(scrollValue != -100) {

                                keyCallback.onMouseScroll(scrollValue);

                            }

                            scrollHandler.postDelayed(this, 30);
                        }
                    }

                }
            };

        }

    }

    /**
     * Sends every stored sub-key through the shared AnalogSendKeyHelper singleton, with type 1 for
     * stick keys and 0 for others. The singleton is initialised with this view's callback only if
     * no key has done so yet. The down flag is keyDown || pressMode, so a toggle-on tap, which
     * passes keyDown false with pressMode true, still sends downs.
     */
    private void sendSubKeys(int keyMode, boolean keyDown, boolean pressMode) {
        if (!AnalogSendKeyHelper.getInstance().isInit()) {
            AnalogSendKeyHelper.getInstance().init(keyCallback);
        }
        if (keyMode == 5) {
            if (rockerKeyList != null && rockerKeyList.size() > 0) {
                for (int i = 0; i < rockerKeyList.size(); i++) {
                    AnalogSendKeyHelper.getInstance().sendKey(rockerKeyList.get(i), 1, keyDown || pressMode);
                }
            }
        } else {
            if (keyList != null && keyList.size() > 0) {
                for (int i = 0; i < keyList.size(); i++) {
                    AnalogSendKeyHelper.getInstance().sendKey(keyList.get(i), 0, keyDown || pressMode);
                }
            }
        }
    }
}
