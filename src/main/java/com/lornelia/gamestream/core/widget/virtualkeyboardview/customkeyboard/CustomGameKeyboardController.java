/*
 * Runs the on-screen editor for a custom game keyboard overlay. It inflates the editor layout into
 * a host container and routes every toolbar, panel and guide button to one click handler. New
 * keys, rockers, combination keys, skill circles and auxiliary lines are placed through
 * CustomDragViewHelper and VirtualLineManager, while CustomKeyboardPresenter loads, converts and
 * clears the keys on the board. Calls are expected in the order constructor, init, setTypeAndItem,
 * then loadKeyboard; exit or onDestroy tear down the timer, the handlers and the EventBus
 * registration. A one-second background timer and a main-thread handler share volatile fields to
 * pop the collapsed menu back up after the user stops touching.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.base.util.eventbus.org.greenrobot.Subscribe;
import com.lornelia.base.util.eventbus.org.greenrobot.ThreadMode;
import com.lornelia.base.widget.CustomKeyboard;
import com.lornelia.base.widget.WordKeyboard;
import com.lornelia.dlbaselib.util.GsonUtil;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config2.StreamConfig;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.RatioView;
import com.lornelia.gamestream.core.widget.input.event.CreateEditState;
import com.lornelia.gamestream.core.widget.input.event.EditState;
import com.lornelia.gamestream.core.widget.input.event.KeyboardShowState;
import com.lornelia.gamestream.core.widget.input.event.KeyboardTypeInfo;
import com.lornelia.gamestream.core.widget.input.event.MoveState;
import com.lornelia.gamestream.core.widget.input.event.TransparencyInfo;
import com.lornelia.gamestream.core.widget.toast.XToastUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LineConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.OnGuideExitListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.customkeyboard.KeyboardEditView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.selection.CustomKeyboardPresenter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomDragViewHelper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CombinationCreateView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SaveKeyboardDialog;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SkillCircleCreateView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SkillCircleView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SkillCircleViewLayout;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CustomRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.KeyboardEventCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.RockerKeyMapper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.VirtualLineManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 编辑模式的功能总体控制中心
 * 1. 管理顶部显示
 * 2. 普通按键（功能键）
 * 3. 摇杆键
 * 4. 辅助线
 * 5. 编辑背景
 * 6. 键盘保存
 */
public class CustomGameKeyboardController extends RockerKeyMapper
        implements View.OnTouchListener, View.OnClickListener, CustomMoveLayout.KeyEditListener,
        KeyboardEditView {

    private Activity                         activity;
    private ViewGroup                        keyboardContainer;          //自定义布局的容器
    private FragmentManager                  fragmentManager;            //fm对象
    private VirtualLineManager               lineManager;                //辅助线
    private CustomKeyboardPresenter          keyboardViewController;     //自定义键盘的展示层，相当于presenter
    private KeyboardEventCallback            virtualKeyboardCallback;
    private EditExitListener                 editExitListener;           //退出编辑的回调
    private OnGuideExitListener              guideExitListener;          //引导页面的回调
    private Handler                          hideHandler;                //用于标题栏定时隐藏
    private HideTitleTask                    hideTask;                   //隐藏bar的任务
    private KeysInfo                         keysInfo;                   //此键盘的键位配置
    private KeyboardInfo                     currentKeyboard;            //当前显示的键盘配置
    private SaveKeyboardDialog               saveDialog;                 //保存对话框
    private WordKeyboard                     wordKeyboard;               //键盘输入
    /**
     * Handed to the presenter by getShowKeyboard when a KeysInfo is rebuilt from the views on the
     * board.
     */
    private List<LineConfig>                 lineConfigs = new ArrayList<>(); //辅助线的配置信息
    private CombinationCreateView            combinationCreateView;      //自定义组合的输入对话框
    private SkillCircleCreateView            skillCircleCreateView;      //自定义技能圈的选择框

    private CustomDragViewHelper dragViewHelper;        //滑动布局
    private KeyboardFunctionListener functionListener;  //监听接口
    private RelativeLayout lineRootLayout, menuHideLayout, titleHideLayout;
    private LinearLayout mouseLayout, rockerLayout, otherLayout, titleShowLayout;
    private FrameLayout guideLayout, titleLayout;
    private View rootView, lineBgView, titleEditView, titleEditShowView;
    private RatioView keyboardBgView;                   //显示键盘的背景
    private ImageView mouseIcon, otherIcon, titlePullIcon, menuPullIcon;
    private TextView configKeyboardButton, editButton;
    private SeekBar transparencySeekBar;
    private boolean isSyncMode = false;                 //键盘是否为同步键盘
    private int keyboardType;                           //键盘的类型
    /**
     * Chooses what loadKeyboard and setCustomGameVisible do: 5 and 6 enter edit mode, and 7 shows
     * the overlay for play with an auto-hiding title bar. Any other value matches no branch in
     * either method. It is replaced by setTypeAndItem.
     */
    private int editMode = 5;//默认模式
    /**
     * Updated from MoveState events. While it is true, touches on the keyboard background are not
     * forwarded to GameStreamActivity, so dragging a key does not also send input.
     */
    private boolean isMovingNow = false;                //正在移动的状态
    /**
     * Set by setTypeAndItem and passed to the save dialog once, then cleared. Only the first save
     * after a keyboard is loaded reports it as changed.
     */
    private boolean keyboardChanged = false;            //键盘是否编辑过的状态
    /**
     * Set when restoreEditingKeyboard showed a type 1 or 2 keyboard in a form converted only for
     * display. The title edit button then converts it again for editing and clears the flag.
     */
    private boolean isTransformPending = false;         //进入编辑页面时候，判断是否需要转换键位
    /**
     * While true, keys typed on the word keyboard fill the combination view instead of becoming
     * new keys, and switchPanels leaves the word keyboard open.
     */
    private boolean isCombinationEditing = false;       //正在编辑组合键
    /**
     * Single-thread executor, created lazily by startPressTimer and shut down and nulled by
     * onDestroy.
     */
    private ExecutorService executor;                   //线程池
    /**
     * Seconds counted by the timer loop. Touches in edit mode and hide events reset it to 0, so
     * the menu message is sent only after a quiet stretch.
     */
    private volatile long pressDuration = 0; //计时的秒数，用于定时显示悬浮菜单
    /**
     * Loop condition of the timer task. It is written from the UI thread and read on the executor
     * thread, hence volatile.
     */
    private volatile boolean isTimerStopped = false; //定时器是否被停止
    /**
     * Created during construction, so the no-argument Handler constructor binds it to the looper
     * of the constructing thread. Nulling it in onDestroy makes the running timer loop end on its
     * next tick.
     */
    private volatile KeyboardMessageHandler messageHandler =
            new KeyboardMessageHandler();//handler，用于处理悬浮菜单按钮的显示
    /**
     * Static, so every instance shares these values and the last call to init sets them. They are
     * used for all single, text and combination keys.
     */
    public static int keyWidth;//键的宽度
    public static int keyHeight;//键的高度
    private int defaultX;      //按键放置默认X
    private int defaultY;      //按键放置默认Y
    private int rockerWidth;  //摇杆的宽度
    private int rockerHeight; //摇杆的高度
    private int skillCircleWidth;//技能圈的宽度
    private int skillCircleHeight;//技能圈的高度
    /**
     * Key alpha in the range 0 to 128, mirrored into StreamConfig.charBufferSize and persisted
     * when seekbar dragging stops.
     */
    private int keyTransparency;//键盘的透明度


    /**
     * With attachToRoot set to true, inflate returns the container itself, so rootView is
     * keyboardContainer. Every later findViewById therefore searches the inflated editor inside
     * it. The EventBus registration here pairs with the unregister in onDestroy. No view field is
     * bound until init runs.
     */
    public CustomGameKeyboardController(Activity activity, ViewGroup keyboardContainer,
                                        FragmentManager fragmentManager) {
        super(activity);
        this.activity = activity;
        this.keyboardContainer = keyboardContainer;
        this.fragmentManager = fragmentManager;
        if (rootView == null) {
            rootView = LayoutInflater.from(activity)
                    .inflate(R.layout.dl_custom_gamekeyboard, keyboardContainer, true);
        }
        EventBus.getDefault().register(this);
    }

    /**
     * 设置键盘背景的宽高比
     *
     * @param desiredAspectRatio 当前的宽高比
     */
    public void doStretch(float desiredAspectRatio) {
        // keyboardBgView is bound in bindViews, so this works only after init.
        keyboardBgView.setDesiredAspectRatio(desiredAspectRatio);
    }

    /**
     * 退出编辑
     */
    public void exit() {
        // A null helper means init never ran, so there is nothing to tear down.
        if (dragViewHelper == null) {
            return;
        }
        if (functionListener != null) {
            functionListener.customKeyboardExit();
        }

        // Order matters. Keys are cleared from the board first. Leaving edit mode then stops the
        // timer and posts EditState(false), and hiding the title cancels any pending auto-hide.
        // The container is hidden next, and only then does onDestroy release the executor, the
        // handlers and the EventBus registration.
        keyboardViewController.clearKeyboardViews(lineRootLayout);
        setEditMode(false);
        scheduleTitleHide(View.GONE);
        keyboardContainer.setVisibility(View.GONE);
        onDestroy();
    }

    /**
     * 获取当前键盘的配置
     */
    public KeyboardInfo getCurKeyboard() {
        return currentKeyboard;
    }

    /**
     * 通过转换，获取当前 KeysInfo
     */
    public KeysInfo getShowKeyboard() {
        // The presenter rebuilds the configuration from the current views and lineConfigs. The
        // result reflects what is on the board, not the copy held in keysInfo.
        return keyboardViewController.getShowKeyboard(lineConfigs, lineRootLayout);
    }

    /**
     * 初始化
     */
    public void init() {
        // Sizes are converted from dp once. Every new view starts at (defaultX, defaultY), which
        // is 20,100 dp. Keys are 61 dp square, rockers 145 dp and skill circles 178 dp.
        defaultX = CommonUtils.dip2px(activity, 20);
        defaultY = CommonUtils.dip2px(activity, 100);
        keyWidth = CommonUtils.dip2px(activity, 61);
        keyHeight = CommonUtils.dip2px(activity, 61);
        rockerWidth = CommonUtils.dip2px(activity, 145);
        rockerHeight = CommonUtils.dip2px(activity, 145);
        skillCircleWidth = CommonUtils.dip2px(activity, 178);
        skillCircleHeight = CommonUtils.dip2px(activity, 178);

        // bindViews must run first, because lineManager needs lineRootLayout and the presenter
        // needs dragViewHelper.
        bindViews();
        // VirtualLineManager receives the larger, then the smaller, of StreamConfig.tryMode and
        // StreamConfig.byteFormat, so argument order does not depend on which value is bigger.
        lineManager = new VirtualLineManager(activity, Math.max(StreamConfig.tryMode, StreamConfig.byteFormat),
                Math.min(StreamConfig.tryMode, StreamConfig.byteFormat), lineRootLayout);

        keyboardViewController = new CustomKeyboardPresenter(activity, this, dragViewHelper, lineManager);
        // This controller is registered as all three of the presenter's listeners, and
        // initScreenSize runs after onCreate.
        keyboardViewController.setListener(this, this, this);
        keyboardViewController.onCreate();
        keyboardViewController.initScreenSize();

        // One listener is shared by every guide fragment. A guide built before init would receive
        // null here. On exit it hides the container and removes the fragment only if it is still
        // attached. commitAllowingStateLoss lets the removal go through even after the activity
        // state has been saved.
        guideExitListener = new OnGuideExitListener() {
            @Override
            public void onGuideExit() {
                guideLayout.setVisibility(View.GONE);
                if (guideFragment != null && guideFragment.isAdded()) {
                    fragmentManager.beginTransaction().remove(guideFragment).commitAllowingStateLoss();
                }
            }
        };
    }

    /**
     * 是否正在移动
     *
     * @param editState
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isMoved(MoveState editState) {
        // Posted by the drag views on the main thread, because of ThreadMode.MAIN.
        isMovingNow = editState.isMoved();
    }

    public boolean isNotHasKey() {
        // A single child counts as empty, matching the one child that isKeyLimitReached leaves out
        // of its count.
        return dragViewHelper.getChildCount() < 2;
    }

    public void loadKeyboard() {
        // Cleared at the start of every load. Only the mode 7 branch, through
        // restoreEditingKeyboard, can set it again.
        isTransformPending = false;
        GSLog.info("vkvkvk loadkeyboard = " + (keysInfo == null ? "null" : GsonUtil.ToJsonString(keysInfo)));

        // Mode 5 enters edit mode with the title bar hidden but does not load keysInfo onto the
        // board.
        if (editMode == 5) {
            setEditMode(true);
            scheduleTitleHide(View.GONE);
        } else if (editMode == 6) {//edit virtual keyboard
            setEditMode(true);
            scheduleTitleHide(View.GONE);
            TrackUtil.tranceKeyboardEdit(currentKeyboard);

            loadEditingKeyboard();
            if (functionListener != null) {
                functionListener.editKeyboard();
            }
        } else if (editMode == 7) {//edit switch keyboard
            // Mode 7 leaves edit mode and shows the title, which auto-hides after 3 s. It then
            // restores keys for play.
            setEditMode(false);
            scheduleTitleHide(View.VISIBLE);
            restoreEditingKeyboard();
        }

        // Maps the keyboard type before passing it to the combination view: 1 becomes 0, 2 becomes
        // 3, and any other value passes through unchanged. For example, type 2 gives 3 and type 0
        // stays 0.
        if (combinationCreateView != null && currentKeyboard != null) {
            int type = currentKeyboard.getKeyboard_type() == 1
                    ? 0
                    : currentKeyboard.getKeyboard_type() == 2
                    ? 3
                    : currentKeyboard.getKeyboard_type();
            combinationCreateView.setKeyboardType(type);
        }
    }

    /**
     * 点击事件处理
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        // One handler serves every view bound in bindViews. Panel branches call switchPanels with
        // at most one panel open, and most branches also close the last auxiliary line.
        int id = v.getId();
        if (id == R.id.dl_custom_game_keyboard_save) {//save action
            showSaveDialog();
        } else if (id == R.id.dl_custom_game_keyboard_menu_hide) {//显示菜单
            // While skill-circle creation is active, the skill circle menu reopens. Otherwise the
            // floating edit menu does.
            if (StreamConfig.skillCircleEnabled) {
                setMenuVisible(true);
            } else {
                setFloatMenuVisible(true);
            }
        } else if (id == R.id.dl_custom_game_line_bg) {//线背景
            hideAuxiliaryLine();
        } else if (id == R.id.dl_custom_game_keyboard_mouse) {//鼠标事件
            switchPanels(true, false, false, false);
            hideAuxiliaryLine();
        } else if (id == R.id.dl_custom_game_keyboard_keyboard) {//键盘点击事件
            // Sync keyboards, whose KeysInfo type is 2 or 3 as set by setTypeAndItem, block both
            // the word keyboard panel and the rocker panel.
            if (isSyncMode) {//同步键盘不支持输入
                showToast(activity.getString(R.string.dl_func_not_support));
                return;
            }

            switchPanels(false, true, false, false);
            hideAuxiliaryLine();
        } else if (id == R.id.dl_custom_game_keyboard_course) {//教学
            switchPanels(false, false, false, false);
            hideAuxiliaryLine();
            showEditGuide("editCourse");
        } else if (id == R.id.dl_custom_game_keyboard_rocker) {//摇杆
            if (isSyncMode) {//同步键盘不支持
                showToast(activity.getString(R.string.dl_func_not_support));
                return;
            }

            switchPanels(false, false, true, false);
            hideAuxiliaryLine();
        } else if (id == R.id.dl_custom_game_keyboard_others) {//其他功能
            switchPanels(false, false, false, true);
            hideAuxiliaryLine();
        } else if (id == R.id.dl_custom_game_keyboard_exit) {//退出
            // A host listener decides how to leave. Without one, the editor stays on screen in
            // play mode with an auto-hiding title and all panels closed.
            if (editExitListener != null) {
                editExitListener.onEditExit("exit");
            } else {
                scheduleTitleHide(View.VISIBLE);
                switchPanels(false, false, false, false);
                setEditMode(false);
            }

            //统计退出事件
            Map<String, Object> properties = new HashMap<>(1);
            // Records the exit with result "0" under the same event name.
            properties.put("setting_diykeyboard_result", "0");
            DLAnalysisAgent.getInstance().ObtarenTrack(activity,
                    "setting_diykeyboard_result", properties);
        } else if (id == R.id.dl_virtual_title_siwtch) {//顶部的切换键盘
            if (functionListener != null) {
                functionListener.switchKeyboard();
            }
            TrackUtil.trackKeyboardTitle("21");
        } else if (id == R.id.dl_virtual_title_exit) {
            exit();
            // exit has already run onDestroy; the presenter's own teardown follows.
            keyboardViewController.onDestroy();
            TrackUtil.trackKeyboardTitle("25");
        } else if (id == R.id.dl_virtual_title_edit) {
            // The edit guide shows while the shared preference flag is still true; the flag
            // defaults to true.
            if (SPController.getInstance().getBooleanValue("key_is_first_edit_gkeyboard", true)) {
                showEditGuide("editGuide");
            }

            // The board currently shows a display-only conversion. It is cleared, converted again
            // with the three-argument overload, and reloaded for editing, and the new KeysInfo is
            // reported to the host as the last used keyboard.
            if (isTransformPending) {
                isTransformPending = false;
                keyboardViewController.clearKeyboardViews(lineRootLayout);
                TrackUtil.tranceKeyboardEdit(currentKeyboard);
                KeysInfo curKeyboard = keyboardViewController.transformKeyboard(activity,
                        currentKeyboard, keysInfo);
                keyboardViewController.loadCustomKeyboard(curKeyboard, false);
                if (functionListener != null) {
                    functionListener.changeLastUsedKeyboard(currentKeyboard, curKeyboard);
                }
            } else {
                TrackUtil.tranceKeyboardEdit(currentKeyboard);
            }
            if (functionListener != null) {
                functionListener.editKeyboard();
            }

            // The title collapses and edit mode starts the idle timer.
            scheduleTitleHide(View.GONE);
            setEditMode(true);
            TrackUtil.trackKeyboardTitle("22");
        } else if (id == R.id.dl_virtual_title_config_keyboard) {
            if (virtualKeyboardCallback != null) {
                virtualKeyboardCallback.openConfigKeyboard();
            }
            TrackUtil.trackKeyboardTitle("23");
        } else if (id == R.id.dl_virtual_title_word_keyboard) {
            // The soft keyboard is requested by posting a KeyboardTypeInfo on EventBus for its
            // subscribers rather than being opened here.
            KeyboardTypeInfo keyboardTypeInfo =
                    new KeyboardTypeInfo("softKeyboard", "3");
            EventBus.getDefault().post(keyboardTypeInfo);
        } else if (id == R.id.dl_custom_game_mouse_left) {
            // Each mouse and scroll button adds a text key labelled with its string resource,
            // subject to the key limit.
            addTextKey(activity.getString(R.string.dl_keylabel_leftkey));
        } else if (id == R.id.dl_custom_game_mouse_right) {
            addTextKey(activity.getString(R.string.dl_keylabel_rightkey));
        } else if (id == R.id.dl_custom_game_mouse_middle) {
            addTextKey(activity.getString(R.string.dl_keylabel_middlekey));
        } else if (id == R.id.dl_custom_game_scroller_up) {
            addTextKey(activity.getString(R.string.dl_keylabel_scroll_up_show));
        } else if (id == R.id.dl_custom_game_scroller_down) {
            addTextKey(activity.getString(R.string.dl_keylabel_scroll_down_show));
        } else if (id == R.id.dl_custom_game_rocker_drag_arrow) {
            // All four rocker buttons share this pattern and differ only in rock type code and in
            // arrow or key direction mode. Each closes panels, checks the key limit, then builds a
            // rocker at the default spot with this controller as the shake listener.
            switchPanels(false, false, false, false);

            if (isKeyLimitReached()) {
                showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
                return;
            }
            dragViewHelper.setViewBase(
                    R.layout.dl_custom_game_rocker,
                    defaultX,
                    defaultY,
                    rockerWidth,
                    rockerHeight)
                    .setRockType(102)
                    .setOnShakeListener(
                            CustomRockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE,
                            CustomRockerView.DirectionMode.DIRECTION_8,
                            CustomRockerView.ShakerDirectionMode.SHAKER_DIRECTION_ARROW_MODE,
                            this)
                    .build();
        } else if (id == R.id.dl_custom_game_rocker_drag_wasd) {
            switchPanels(false, false, false, false);

            if (isKeyLimitReached()) {
                showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
                return;
            }
            // Same as the branch above, but with rock type 101 and key direction mode.
            dragViewHelper.setViewBase(
                    R.layout.dl_custom_game_rocker,
                    defaultX,
                    defaultY,
                    rockerWidth,
                    rockerHeight)
                    .setRockType(101)
                    .setOnShakeListener(
                            CustomRockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE,
                            CustomRockerView.DirectionMode.DIRECTION_8,
                            CustomRockerView.ShakerDirectionMode.SHAKER_DIRECTION_KEY_MODE,
                            this)
                    .build();
        } else if (id == R.id.dl_custom_game_rocker_key_arrow) {
            switchPanels(false, false, false, false);

            if (isKeyLimitReached()) {
                showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
                return;
            }
            // Rock type 104 with arrow direction mode.
            dragViewHelper.setViewBase(
                    R.layout.dl_custom_game_rocker,
                    defaultX,
                    defaultY,
                    rockerWidth,
                    rockerHeight)
                    .setRockType(104)
                    .setOnShakeListener(
                            CustomRockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE,
                            CustomRockerView.DirectionMode.DIRECTION_8,
                            CustomRockerView.ShakerDirectionMode.SHAKER_DIRECTION_ARROW_MODE,
                            this)
                    .build();
        } else if (id == R.id.dl_custom_game_rocker_key_wasd) {
            switchPanels(false, false, false, false);

            if (isKeyLimitReached()) {
                showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
                return;
            }
            // Rock type 103 with key direction mode.
            dragViewHelper.setViewBase(
                    R.layout.dl_custom_game_rocker,
                    defaultX,
                    defaultY,
                    rockerWidth,
                    rockerHeight)
                    .setRockType(103)
                    .setOnShakeListener(
                            CustomRockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE,
                            CustomRockerView.DirectionMode.DIRECTION_8,
                            CustomRockerView.ShakerDirectionMode.SHAKER_DIRECTION_KEY_MODE,
                            this)
                    .build();
        } else if (id == R.id.dl_custom_game_other_vline) {
            // addLine takes 1 for a vertical line and 0 for a horizontal one.
            addLine(1);
        } else if (id == R.id.dl_custom_game_other_hline) {
            addLine(0);
        } else if (id == R.id.dl_custom_game_other_fire) {
            addTextKey(activity.getString(R.string.dl_keylabel_keyboard_fire));
        } else if (id == R.id.dl_custom_game_other_combination) {
            // An empty key string and id -1 with mode 1 start a new combination.
            // showEditCombination passes mode 2 for an existing key.
            showCombinationEdit("", -1, 1);
        } else if (id == R.id.dl_custom_game_keyboard_title_hide) {
            // The collapsed handle is hidden and the full title reopens, with another auto-hide
            // after 3 s.
            setTitleVisible(View.GONE);
            scheduleTitleHide(View.VISIBLE);
        } else if (id == R.id.dl_custom_game_other_skill_circle) {
            // false means the create view opens without the enable switch.
            showSkillCircleCreate(false);
        }
    }

    public void onDestroy() {
        // Executor shutdown does not interrupt the running loop. The loop ends on its next tick
        // because it finds messageHandler null below.
        pressDuration = 0;
        isTimerStopped = false;
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }

        if (messageHandler != null) {
            // Drops a queued float-menu message so it cannot fire after teardown.
            messageHandler.removeMessages(100);
            messageHandler = null;
        }

        // The pending hide task must be cancelled before the references are dropped, because
        // cancelHideTask needs both the handler and the task.
        cancelHideTask();

        if (hideHandler != null) {
            hideHandler = null;
        }

        if (hideTask != null) {
            hideTask = null;
        }

        stopShake();
        // The selection set is static, so it is cleared to keep the next editor session from
        // starting with keys already selected.
        CustomKeyboardPresenter.selectedKeyIds.clear();

        // setCustomGameVisible(View.VISIBLE) registers again after this.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // In edit mode, a touch on the background resets the idle counter and closes panels and
        // menus. Returning false leaves the event unconsumed. Outside edit mode, the event is
        // forwarded to the stream activity unless a key is being dragged, and is consumed.
        if (StreamConfig.ifEnabled) {
            pressDuration = 0;
            switchPanels(false, false, false, false);
            setFloatMenuVisible(false);
            if (StreamConfig.skillCircleEnabled)
                setMenuVisible(false);
            return false;
        }

        if (activity instanceof GameStreamActivity) {
            if (!isMovingNow) {
                ((GameStreamActivity) activity).onTouchEvent(event);
            }
        }
        return true;
    }

    public void setConfigTitleVisible(boolean visible) {
        // true shows the config button with the dl_keyboard_edit label. false hides it and uses
        // the dl_keyboard_edit_keyboard label instead.
        configKeyboardButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        editButton.setText(visible
                ? activity.getResources().getString(R.string.dl_keyboard_edit)
                : activity.getResources().getString(R.string.dl_keyboard_edit_keyboard));
    }

    public void setCustomGameVisible(int visible) {
        // Only View.VISIBLE picks a guide and registers on EventBus again. Any value is applied to
        // the container.
        if (visible == View.VISIBLE) {
            switch (editMode) {
                case 6:
                case 5:
                    if (SPController.getInstance().getBooleanValue(
                            "key_is_first_edit_gkeyboard", true)) {
                        showEditGuide("editGuide");
                    }
                    break;
                case 7:
                    // StreamConfig.elseEnabled is consumed once: when set, it is cleared and any
                    // guide is removed instead of showing the use guide.
                    if (StreamConfig.elseEnabled) {
                        StreamConfig.elseEnabled = false;
                        guideLayout.setVisibility(View.GONE);
                        if (guideFragment != null && guideFragment.isAdded()) {
                            fragmentManager.beginTransaction().remove(guideFragment)
                                    .commitAllowingStateLoss();
                        }
                    } else {
                        showUseGuide();
                    }
                    break;
            }

            // Registers again after onDestroy unregistered, skipping the call when this instance
            // is already registered.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        keyboardContainer.setVisibility(visible);

    }

    /**
     * 设置编辑回调
     * 如果设置此回调，需要设置退出回调
     *
     * @param onCustomKeyboardSupportListener
     */
    public void setCustomKeyboardSupportListener(
            EditExitListener onCustomKeyboardSupportListener) {
        this.editExitListener = onCustomKeyboardSupportListener;
    }

    @Override
    public void setEditShowTitle(KeyboardShowState state) {
        // Showing opens the menu that fits the skill-circle mode. Hiding resets the idle counter
        // so the timer can bring the menu back. TYPE_NORMAL also closes the last auxiliary line.
        if (state.isBshow()) {
            if (StreamConfig.skillCircleEnabled) {
                setMenuVisible(true);
            } else {
                setFloatMenuVisible(true);
            }
        } else {
            pressDuration = 0;
            if (StreamConfig.skillCircleEnabled) {
                setMenuVisible(false);
            } else {
                setFloatMenuVisible(false);
            }
            if (state.getType() == KeyboardShowState.TYPE_NORMAL) {
                hideAuxiliaryLine();
            }
        }
    }


    @Override
    public void setKeyTransparency(TransparencyInfo transparencyInfo) {
        if (transparencySeekBar != null) {
            // Converts alpha 0–128 to progress 0–100 by truncating division. For example, 64
            // becomes 50 and 128 becomes 100.
            transparencySeekBar.setProgress((int) (transparencyInfo.getTransparency() / 1.28));
        }
    }

    public void setOnShowFunctionListener(KeyboardFunctionListener listener) {
        this.functionListener = listener;
    }

    public void setTypeAndItem(int editMode, KeyboardInfo keyboardInfo, KeysInfo keysInfo) {
        // A keyboard is sync when its KeysInfo type is 2 or 3. A null keysInfo is never sync.
        isSyncMode = keysInfo != null
                && (keysInfo.getKeyboard_type() == 2
                || keysInfo.getKeyboard_type() == 3);
        // Marks the keyboard as changed for the next save dialog.
        keyboardChanged = true;
        this.editMode = editMode;
        keyboardType = keyboardInfo != null
                ? keyboardInfo.getKeyboard_type()
                : 0;
        if (keysInfo != null) {
            // A JSON round trip gives the controller its own copy, so later edits do not touch the
            // caller's objects. A null argument yields an empty default built from StreamConfig
            // values.
            this.keysInfo = GsonUtil.GsonToBean(GsonUtil.ToJsonString(keysInfo), KeysInfo.class);
        } else {
            this.keysInfo = new KeysInfo("", StreamConfig.tryMode, StreamConfig.byteFormat);
        }

        if (keyboardInfo != null) {
            currentKeyboard = GsonUtil.GsonToBean(GsonUtil.ToJsonString(keyboardInfo), KeyboardInfo.class);
        } else {
            currentKeyboard = new KeyboardInfo("", "",
                    StreamConfig.intLabel,
                    StreamConfig.intLabel, StreamConfig.newLabel);
        }
    }

    public void setUserName(String userName) {}

    @Override
    public void setVirtualKeyboardCall(KeyboardEventCallback virtualKeyboardCall) {
        // The presenter receives the callback only if init has already created it.
        super.setVirtualKeyboardCall(virtualKeyboardCall);
        this.virtualKeyboardCallback = virtualKeyboardCall;
        if (keyboardViewController != null) {
            keyboardViewController.setVirtualKeyboardCall(virtualKeyboardCall);
        }
    }

    public void setVirtualKeyboardState() {
        // Same as loadKeyboard, applying the current editMode.
        loadKeyboard();
    }

    /**
     * 显示更新组合的view
     *
     * @param combinatielKeys
     * @param keyId
     */
    @Override
    public void showEditCombination(String combinatielKeys, int keyId) {
        // Mode 2 marks the edit of an existing combination key.
        showCombinationEdit(combinatielKeys, keyId, 2);
    }

    /**
     * 显示更新技能圈的view
     *
     * @param subKeyConfigs
     * @param clickId
     */
    @Override
    public void showEditSkillCircle(List<SubKeyConfig> subKeyConfigs, int clickId, boolean isJustUpdate) {
        // With isJustUpdate, the existing circle is redrawn in place without opening the creation
        // UI. Otherwise the create view opens in edit mode for the tapped circle's id and sub
        // keys.
        if (!isJustUpdate) {
            showSkillCircleCreate(true);
            skillCircleCreateView.setEditParam(true, clickId, subKeyConfigs);
        } else {
            dragViewHelper.updateSkillCircle(subKeyConfigs, clickId);
        }
    }

    /**
     * 弹出toast
     *
     * @param str
     */
    @Override
    public void showToast(String str) {
        ToastUtil.getInstance().show(str);
    }

    /**
     * show dialog, hide rocker , mouse and word keyboard
     */
    @Override
    public void showedDialog() {
        // Runs while a dialog is shown, so the mouse and rocker panels and the word keyboard do
        // not stay above it.
        mouseLayout.setVisibility(View.GONE);
        rockerLayout.setVisibility(View.GONE);
        if (functionListener != null) {
            functionListener.dismissWordkeyboard();
        }
    }

    /**
     * The guide fragment last placed in the guide container. Each show method replaces it, so at
     * most one guide is attached.
     */
    private Fragment guideFragment;//引导layout

    /**
     * 显示技能圈使用的引导页面
     */
    private void showSkillGuide() {
        // Replacing into the same container swaps out any guide already shown.
        guideLayout.setVisibility(View.VISIBLE);
        guideFragment = KeyboardSkillGuideFragment.newInstance();
        ((KeyboardSkillGuideFragment) guideFragment)
                .setGuideExitListener(guideExitListener);
        fragmentManager.beginTransaction()
                .replace(R.id.dl_virtual_edit_gudie, guideFragment)
                .commitAllowingStateLoss();
    }

    /**
     * 初始化wordviewKeyboard
     */
    private void initWordKeyboard() {
        // Receives key presses from the on-screen word keyboard.
        wordKeyboard = rootView.findViewById(R.id.dl_word_keyboard);
        wordKeyboard.setSingleKeyCallback(new CustomKeyboard.SingleKeyCallback() {
            @Override
            public void onKey(boolean isDown, String label, int actionCode, int keyCode) {
                // Keys are recorded only in edit mode. The caps lock label is rewritten to the
                // caps label before it is stored.
                if (StreamConfig.ifEnabled) {
                    if (label.equals(activity.getString(R.string.dl_keylabel_capslock))) {
                        label = activity.getString(R.string.dl_keylabel_caps);
                    }
                    if (isCombinationEditing) {
                        combinationCreateView.setKey(label);
                    } else {
                        addSingleKey(label);
                    }
                }
            }

            @Override
            public void onHide() {

            }

            @Override
            public void switchToGameKeyboard() {

            }
        });
    }

    /**
     * 停止计时器
     */
    private void stopPressTimer() {
        // The loop exits after its current one-second sleep.
        isTimerStopped = true;
        pressDuration = 0;
    }

    /**
     * 显示编辑的引导界面
     */
    private void showUseGuide() {
        guideLayout.setVisibility(View.VISIBLE);
        guideFragment = KeyboardUseGuideFragment.newInstance();
        ((KeyboardUseGuideFragment) guideFragment)
                .setGuideExitListener(guideExitListener);
        fragmentManager.beginTransaction()
                .replace(R.id.dl_virtual_edit_gudie, guideFragment)
                .commitAllowingStateLoss();
    }

    /**
     * 判断当前自定义键数量是否达到上限（50）
     */
    private boolean isKeyLimitReached() {
        // Up to 50 placed views are allowed, with one child of the drag layout not counted. For
        // example, 51 children gives 50, so the limit is reached.
        return dragViewHelper.getChildCount() - 1 >= 50;
    }

    /**
     * 执行定时任务
     */
    private void startPressTimer() {
        // On one thread, a newly submitted loop runs only after an earlier loop has ended.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        isTimerStopped = false;
        pressDuration = 0;
        if (messageHandler == null) {
            messageHandler = new KeyboardMessageHandler();
        }
        executor.execute(new Runnable() {

            @Override
            public void run() {
                // Each tick adds one second and then sleeps. With skill-circle creation active,
                // message 101 is sent at second 2; otherwise message 100 is sent at second 3. Each
                // count is passed once, so each message is sent once per reset.
                while (!isTimerStopped) {
                    pressDuration += 1;
                    // The handler is read into a local once per tick, so a concurrent onDestroy
                    // that nulls the field cannot cause a null dereference mid-iteration. A null
                    // handler ends the loop.
                    KeyboardMessageHandler handler = messageHandler;
                    if (handler == null) {
                        isTimerStopped = true;
                        return;
                    }
                    if (StreamConfig.skillCircleEnabled) {
                        if (pressDuration == 2) {
                            handler.sendEmptyMessage(101);
                        }
                    } else {
                        if (pressDuration == 3) {
                            handler.sendEmptyMessage(100);
                        }
                    }

                    // The counter wraps to 4, past both trigger values 2 and 3, so wrapping never
                    // sends a second message.
                    if (pressDuration > 1073741824) {
                        pressDuration = 4;
                    }

                    try {
                        // An interrupt is only logged, and the loop continues until isTimerStopped
                        // is set or the handler is gone.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 恢复之前正编辑的键盘
     */
    private void restoreEditingKeyboard() {
        // A null keysInfo leaves the board untouched. Types 0 and 3 load unchanged. Types 1 and 2
        // are converted with the flag false for display only and marked pending, so the edit
        // button converts them again.
        if (keysInfo == null) {
            return;
        }

        if (keysInfo.getKeyboard_type() == 0
                || keysInfo.getKeyboard_type() == 3) {
            keyboardViewController.loadCustomKeyboard(keysInfo, true);
        } else if (keysInfo.getKeyboard_type() == 1
                || keysInfo.getKeyboard_type() == 2) {
            isTransformPending = true;
            KeysInfo tmpKeysInfo = keyboardViewController
                    .transformKeyboard(activity, currentKeyboard, keysInfo, false);
            keyboardViewController.loadCustomKeyboard(tmpKeysInfo, false);
        }
    }

    /**
     * 加载上一次打开的键盘
     */
    private void loadEditingKeyboard() {
        // Unlike restoreEditingKeyboard, types 1 and 2 are converted with the flag true and the
        // converted keys are reported to the host as the last used keyboard.
        if (keysInfo == null) {
            return;
        }

        TrackUtil.tranceKeyboardEdit(currentKeyboard);
        if (keysInfo.getKeyboard_type() == 0
                || keysInfo.getKeyboard_type() == 3) {
            keyboardViewController.loadCustomKeyboard(keysInfo, true);
        } else if (keysInfo.getKeyboard_type() == 1
                || keysInfo.getKeyboard_type() == 2) {
            KeysInfo tmpKeysInfo = keyboardViewController
                    .transformKeyboard(activity, currentKeyboard, keysInfo, true);
            keyboardViewController.loadCustomKeyboard(tmpKeysInfo, false);
            if (functionListener != null) {
                functionListener.changeLastUsedKeyboard(currentKeyboard, tmpKeysInfo);
            }
        }
    }

    /**
     * 取消隐藏任务
     */
    private void cancelHideTask() {
        // Both references must exist. Before the first scheduleTitleHide(View.VISIBLE) there is
        // nothing to cancel.
        if (hideHandler != null && hideTask != null) {
            hideHandler.removeCallbacks(hideTask);
        }
    }

    /**
     * show dialog to save new keyboard
     */
    private void showSaveDialog() {
        // Does nothing if the activity is finishing.
        if (activity.isFinishing()) return;
        // The dialog is built once and reused across saves.
        if (saveDialog == null) {
            saveDialog = new SaveKeyboardDialog(activity,
                    new SaveKeyboardDialog.OnSavedListener() {
                        @Override
                        public void onSaved(String keyboard_id) {
                            if (editExitListener != null) {
                                // Id "0" or "add" reports "save" after 2 s, and "1" reports
                                // "upload" after 4 s. Any other id reports nothing. The new
                                // Handler is bound to the looper of the thread running the
                                // callback.
                                if (keyboard_id.equals("0")
                                        || keyboard_id.equals("add")) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            editExitListener.onEditExit("save");
                                        }
                                    }, 2000);
                                } else if (keyboard_id.equals("1")) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            editExitListener.onEditExit("upload");
                                        }
                                    }, 4000);
                                }
                            } else {
                                // Without a host listener, the editor leaves edit mode locally.
                                scheduleTitleHide(View.VISIBLE);
                                setEditMode(false);
                                switchPanels(false, false, false, false);
                            }
                        }
                    });
            saveDialog.setBaseCustomGameboard(this);
        }
        saveDialog.show();
        // The changed flag is passed once and then consumed.
        saveDialog.setEditKeyboard(currentKeyboard, keyboardChanged);
        keyboardChanged = false;
    }

    /**
     * 初始化view
     */
    private void bindViews() {
        // Every lookup searches the inflated editor in rootView. The listeners below need these
        // fields to be bound.
        dragViewHelper = rootView.findViewById(R.id.dl_custom_game_keyboard);
        //添加的线
        lineRootLayout = rootView.findViewById(R.id.dl_custom_game_line_rootview);
        //线背景
        lineBgView = rootView.findViewById(R.id.dl_custom_game_line_bg);
        //键盘
        keyboardBgView = rootView.findViewById(R.id.dl_custom_game_keyboard_bg);
        //编辑模式标题
        titleEditView = rootView.findViewById(R.id.dl_custom_game_keyboard_title_edit);
        titleEditShowView = rootView.findViewById(R.id.dl_custom_game_keyboard_title_edit_show);
        //菜单隐藏
        menuHideLayout = rootView.findViewById(R.id.dl_custom_game_keyboard_menu_hide);
        menuPullIcon = rootView.findViewById(R.id.dl_custom_game_keyboard_menu_pull);
        //鼠标
        mouseLayout = rootView.findViewById(R.id.dl_custom_game_keyboard_mouselayout);
        //摇杆
        rockerLayout = rootView.findViewById(R.id.dl_custom_game_keyboard_rockerlayout);
        //其他
        otherLayout = rootView.findViewById(R.id.dl_custom_game_keyboard_otherlayout);
        //标题
        titleLayout = rootView.findViewById(R.id.dl_custom_game_keyboard_title);
        titleShowLayout = rootView.findViewById(R.id.dl_custom_game_keyboard_title_show);
        titleHideLayout = rootView.findViewById(R.id.dl_custom_game_keyboard_title_hide);
        titlePullIcon = rootView.findViewById(R.id.dl_custom_game_keyboard_title_pull);
        //引导
        guideLayout = rootView.findViewById(R.id.dl_virtual_edit_gudie);

        mouseIcon = rootView.findViewById(R.id.dl_custom_game_keyboard_mouse);
        otherIcon = rootView.findViewById(R.id.dl_custom_game_keyboard_others);
        configKeyboardButton = rootView.findViewById(R.id.dl_virtual_title_config_keyboard);
        editButton = rootView.findViewById(R.id.dl_virtual_title_edit);

        // The line layer stays hidden until setEditMode(true).
        lineRootLayout.setVisibility(View.GONE);
        dragViewHelper.setShowDialogListener(this);
        // Touches on the background go to onTouch, which decides between edit handling and
        // forwarding to the stream.
        keyboardBgView.setOnTouchListener(this);
        lineBgView.setOnClickListener(this);

        menuHideLayout.setOnClickListener(this);
        titleHideLayout.setOnClickListener(this);
        mouseIcon.setOnClickListener(this);
        otherIcon.setOnClickListener(this);
        configKeyboardButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        rootView.findViewById(R.id.dl_virtual_title_word_keyboard).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_keyboard_save).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_keyboard_keyboard).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_keyboard_rocker).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_keyboard_exit).setOnClickListener(this);
        rootView.findViewById(R.id.dl_virtual_title_siwtch).setOnClickListener(this);
        rootView.findViewById(R.id.dl_virtual_title_exit).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_mouse_left).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_mouse_right).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_mouse_middle).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_scroller_down).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_scroller_up).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_rocker_drag_wasd).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_rocker_drag_arrow).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_rocker_key_arrow).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_rocker_key_wasd).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_keyboard_course).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_other_vline).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_other_hline).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_other_fire).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_other_combination).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_other_skill_circle).setOnClickListener(this);
        // The course button is hidden when the shared preference key_is_netboom is true.
        boolean isNetboom = SPController.getInstance().getBooleanValue("key_is_netboom", false);
        rootView.findViewById(R.id.dl_custom_game_keyboard_course).setVisibility(isNetboom ? View.GONE : View.VISIBLE);

        // These helpers bind and configure the seekbar, the word keyboard, the combination view
        // and the skill circle view, so they run after rootView is available.
        initTransparencySeekBar();
        initWordKeyboard();
        initCombinationView();
        initSkillCircleView();
    }

    /**
     * 显示组合键的引导界面
     */
    private void showCombinationGuide() {
        guideLayout.setVisibility(View.VISIBLE);
        guideFragment = KeyboardCombinationGuideFragment.newInstance();
        ((KeyboardCombinationGuideFragment) guideFragment)
                .setGuideExitListener(guideExitListener);
        fragmentManager.beginTransaction()
                .replace(R.id.dl_virtual_edit_gudie, guideFragment)
                .commitAllowingStateLoss();
    }

    /**
     * 初始化创建技能圈的view
     */
    private void initSkillCircleView() {
        skillCircleCreateView = rootView.findViewById(R.id.skillcircle_create_view);
        skillCircleCreateView.setOnSkillCircleCallback(new SkillCircleCreateView.SkillCircleCallback() {
            @Override
            public void onExit(boolean isExitFromSelected) {
                // Order matters: skillCircleEnabled is cleared before setFloatMenuVisible, because
                // that method returns early while the flag is set.
                EventBus.getDefault().post(new CreateEditState(false));
                StreamConfig.skillCircleEnabled = false;
                setMenuVisible(false);
                setFloatMenuVisible(true);

                // Leaving from the selected state removes the keys that were split out for
                // editing.
                if (isExitFromSelected) {
                    keyboardViewController.removeSplitEditKeys();
                }
                CustomKeyboardPresenter.selectedKeyIds.clear();
            }

            @Override
            public boolean onSave(boolean isEnable, boolean isUpdate, int skillIndex) {
                // Returns false to report that the save failed.
                if (isKeyLimitReached()) {//如果数量已达到上限，直接返回操作失败
                    showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
                    return false;
                }
                List<SubKeyConfig> subKeyConfigs = keyboardViewController.getSelectedKeys();
                // A circle needs 2 to 8 selected keys. For example, 1 or 9 keys are rejected with
                // a tip.
                if (CommonUtils.isListEmpty(subKeyConfigs) || subKeyConfigs.size() < 2
                        || subKeyConfigs.size() > 8) {
                    XToastUtil.getInstance().show(activity,
                            activity.getString(R.string.dl_skillcircle_create_tips));
                    return false;
                }
                if (!isUpdate) {
                    // A new circle gets the next free skill index and a radius of half its width,
                    // which is 89 dp.
                    SkillCircleViewLayout skillCircleViewLayout = new SkillCircleViewLayout(activity);
                    skillCircleViewLayout.setSkillIndex(keyboardViewController.getNewSkillIndex())
                            .setSkillState(isEnable ? SkillCircleView.STATE_CREATE :
                                    SkillCircleView.STATE_DISABLED)
                            .setSubKeyConfigs(subKeyConfigs)
                            .setRadius(skillCircleWidth / 2, true);
                    dragViewHelper.setViewBase(
                            skillCircleViewLayout,
                            defaultX,
                            defaultY,
                            skillCircleWidth,
                            skillCircleHeight,
                            true
                    ).setVirtualKeyboardCall(virtualKeyboardCallback)
                            .build();
                } else {
                    //update
                    dragViewHelper.updateSkillCircle(subKeyConfigs, skillIndex);
                }
                // The merged keys are removed from the board and the selection is cleared. A
                // disabled circle also closes the create view.
                keyboardViewController.removeSelectedKeys(subKeyConfigs);
                CustomKeyboardPresenter.selectedKeyIds.clear();
                if (!isEnable) {
                    onExit(false);
                }
                return true;
            }

            @Override
            public void onSkillKeysSplit(List<SubKeyConfig> subKeyConfigs) {
                keyboardViewController.skillKeysSplit(subKeyConfigs);
            }

            @Override
            public void onWordkeyboardShow(boolean isShow) {
                if (isShow) {
                    // The word keyboard is shown or hidden on behalf of the skill circle view,
                    // which is told when it hides.
                    wordKeyboard.show(false);
                } else {
                    wordKeyboard.hide();
                    skillCircleCreateView.afterHideWordKeyboard();
                }
            }

            @Override
            public void statistics(int actionId, String text) {
                TrackUtil.tranceSkillCircleEdit(keyboardType, currentKeyboard, actionId, text);
            }
        });
    }

    private void initTransparencySeekBar() {
        // Starts from the alpha in StreamConfig.charBufferSize, divided by 1.28 for the 0–100
        // seekbar.
        keyTransparency = StreamConfig.charBufferSize;
        transparencySeekBar = rootView.findViewById(R.id.dl_seekbar_trans);
        transparencySeekBar.setProgress((int) (StreamConfig.charBufferSize / 1.28));
        transparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes made in code, such as setKeyTransparency, are ignored so they do not
                // echo another TransparencyInfo event.
                if (!fromUser) {
                    return;
                }
                // Progress 100 maps directly to 128. Other values use progress × 1.28, truncated;
                // for example, 50 gives 64 and 99 gives 126.
                if (progress == 100) {
                    keyTransparency = 128;
                } else {
                    keyTransparency = (int) (progress * 1.28);
                }
                // Posted live while dragging. The value is persisted under key_trans_num only when
                // dragging stops.
                StreamConfig.charBufferSize = keyTransparency;
                TransparencyInfo info = new TransparencyInfo(keyTransparency);
                EventBus.getDefault().post(info);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                StreamConfig.charBufferSize = keyTransparency;
                SPController.getInstance().setIntValue("key_trans_num", keyTransparency);
                TrackUtil.trackTrans("2");
            }
        });
    }

    /**
     * 初始化创建组合
     */
    private void initCombinationView() {
        combinationCreateView = rootView.findViewById(R.id.combination_create_view);
        combinationCreateView.setCombinatinCallback(new CombinationCreateView.CombinationCallback() {
            @Override
            public void exit() {
                // Ends combination input and restores the title views that showCombinationEdit
                // hid.
                isCombinationEditing = false;
                combinationCreateView.hide();
                wordKeyboard.hide();
                titleEditView.setVisibility(View.VISIBLE);
                titleEditShowView.setVisibility(View.VISIBLE);
            }

            @Override
            public void save(String combinationKeys, int keyType, int keyId, int clickId) {
                // A non-negative clickId updates the tapped combination key. A negative one
                // creates a new key with keyId.
                if (clickId >= 0) {
                    dragViewHelper.updateCombinationView(combinationKeys, clickId);
                } else {
                    addCombinationKey(combinationKeys, keyId);
                }
            }

            @Override
            public void statistics(int actionId, String text) {
                TrackUtil.tranceCombinationEdit(keyboardType, currentKeyboard, actionId, text);
            }
        });
    }

    /**
     * 添加辅助线
     *
     * @param lineType 0表示横线，1表示竖线
     */
    private void addLine(int lineType) {
        switchPanels(false, false, false, false);
        // Each direction allows at most 5 lines; a sixth shows the limit toast.
        if (lineType == 0 && lineManager.gethLineNum() >= 5) {
            showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
            return;
        }
        if (lineType == 1 && lineManager.getvLineNum() >= 5) {
            showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
            return;
        }
        lineManager.addLine(lineType);
    }

    /**
     * 显示技能圈控制
     *
     * @param isEnable 是否展示开关控制
     */
    private void showSkillCircleCreate(boolean isEnable) {
        // The flag is set first so menu toggles route to setMenuVisible. Listeners are told
        // through CreateEditState, and the other editor chrome is hidden while the create view is
        // open.
        StreamConfig.skillCircleEnabled = true;
        EventBus.getDefault().post(new CreateEditState(true, isEnable));
        skillCircleCreateView.setVisibility(View.VISIBLE);
        otherLayout.setVisibility(View.GONE);
        menuHideLayout.setVisibility(View.GONE);
        titleEditView.setVisibility(View.GONE);
        titleEditShowView.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        if (SPController.getInstance().getBooleanValue("key_skill_circle_guide", true)) {
            showSkillGuide();
        }
    }

    private void setTitleVisible(int visible) {
        // View.VISIBLE shows the title container and shakes the pull icon. Any other value stops
        // the shake and cancels the pending hide. The collapsed handle follows the argument.
        if (visible == View.VISIBLE) {
            titleLayout.setVisibility(View.VISIBLE);
            startShake(titlePullIcon);
        } else {
            stopShake();
            cancelHideTask();
        }
        titleHideLayout.setVisibility(visible);
    }

    /**
     * 显示编辑组合key
     *
     * @param combinationKeys 组合的key
     * @param keyId           key的id
     */
    private void showCombinationEdit(String combinationKeys, int keyId, int isCombination) {
        // The word keyboard opens for combination input, and the editor chrome hidden here is
        // restored by the combination exit callback.
        isCombinationEditing = true;
        wordKeyboard.show(false, true);

        combinationCreateView.show(combinationKeys, keyId, isCombination);
        otherLayout.setVisibility(View.GONE);
        titleEditView.setVisibility(View.GONE);
        titleEditShowView.setVisibility(View.GONE);
        menuHideLayout.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        if (SPController.getInstance().getBooleanValue("key_combination_guide", true)) {
            showCombinationGuide();
        }
    }

    /**
     * 添加文字
     *
     * @param label 显示的文字
     */
    private void addTextKey(String label) {
        switchPanels(false, false, false, false);
        // The limit is checked before the empty label, and the text size is scaled by the
        // presenter to the key width.
        if (isKeyLimitReached()) {
            showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
            return;
        }
        if (TextUtils.isEmpty(label)) {
            return;
        }
        dragViewHelper.setViewBase(
                R.layout.dl_custom_textview,
                defaultX,
                defaultY,
                keyWidth,
                keyHeight)
                .setVirtualKeyboardCall(virtualKeyboardCallback)
                .setKey(label, "", keyboardViewController.getScaleTextSize(keyWidth))
                .build();
    }

    /**
     * 编辑模式，展示键盘，或者展示虚拟模式
     *
     * @param isEdit 是否编辑
     */
    private void setEditMode(boolean isEdit) {
        // StreamConfig.ifEnabled is the global edit flag read by onTouch and the word keyboard
        // callback, and EditState informs subscribers. Entering starts the idle timer and leaving
        // stops it.
        StreamConfig.ifEnabled = isEdit;
        EventBus.getDefault().post(new EditState(isEdit));
        titleEditView.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        if (!isEdit) {
            menuHideLayout.setVisibility(View.GONE);
        }
        titleEditShowView.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        lineRootLayout.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        lineBgView.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // Sync keyboards hide the mouse and other icons.
        if (isSyncMode) {
            mouseIcon.setVisibility(View.GONE);
            otherIcon.setVisibility(View.GONE);
        } else {
            mouseIcon.setVisibility(View.VISIBLE);
            otherIcon.setVisibility(View.VISIBLE);
        }
        if (isEdit) {
            startPressTimer();
        } else {
            // The net effect is that isTimerStopped ends true, so the loop stops.
            isTimerStopped = false;
            stopPressTimer();
        }
    }

    /**
     * 定时隐藏
     *
     * @param visible visible
     */
    private void scheduleTitleHide(int visible) {
        // View.VISIBLE shows the title and posts HideTitleTask to run in 3 s. Any other value
        // cancels a pending task. In both cases the collapsed handle is hidden.
        if (visible == View.VISIBLE) {
            if (hideHandler == null) {
                hideHandler = new Handler(Looper.getMainLooper());
            }

            if (hideTask == null) {
                hideTask = new HideTitleTask();
            }
            hideHandler.postDelayed(hideTask, 3000);
        } else {
            cancelHideTask();
        }
        titleLayout.setVisibility(visible);
        titleShowLayout.setVisibility(visible);
        titleHideLayout.setVisibility(View.GONE);
    }

    /**
     * 辅助线可见时关闭最后一条辅助线
     */
    private void hideAuxiliaryLine() {
        // Acts only while the line layer is visible, which is in edit mode.
        if (lineRootLayout != null && lineRootLayout.getVisibility() == View.VISIBLE) {
            lineManager.closeLastAuxi();
        }
    }

    /**
     * Each flag opens its panel and closes the others. The word keyboard stays open during
     * combination editing.
     */
    private void switchPanels(boolean mouse, boolean keyboard, boolean rocker, boolean other) {
        if (mouse) {
            mouseLayout.setVisibility(View.VISIBLE);
        } else {
            mouseLayout.setVisibility(View.GONE);
        }

        if (keyboard) {
            wordKeyboard.show(false);
        } else {
            if (!isCombinationEditing) {
                wordKeyboard.hide();
                skillCircleCreateView.afterHideWordKeyboard();
            }
        }

        if (rocker) {
            rockerLayout.setVisibility(View.VISIBLE);
        } else {
            rockerLayout.setVisibility(View.GONE);
        }

        if (other) {
            otherLayout.setVisibility(View.VISIBLE);
        } else {
            otherLayout.setVisibility(View.GONE);
        }
    }

    private void setMenuVisible(boolean visible) {
        // The skill circle view follows the argument. The collapsed handle is the inverse: its
        // shake starts only when the handle goes from hidden to visible and stops only when it was
        // visible.
        skillCircleCreateView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (menuHideLayout == null) return;
        if (visible) {
            if (menuHideLayout.getVisibility() == View.VISIBLE) {
                stopShake();
            }
            menuHideLayout.setVisibility(View.GONE);
        } else {
            if (menuHideLayout.getVisibility() == View.GONE) {
                startShake(menuPullIcon);
            }
            menuHideLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * show guide page about edit
     *
     * @param guideType guide type
     */
    private void showEditGuide(String guideType) {
        guideLayout.setVisibility(View.VISIBLE);
        // The guide gets isSyncMode so it can match sync keyboards.
        guideFragment = KeyboardEditGuideFragment.newInstance(guideType, isSyncMode);
        ((KeyboardEditGuideFragment) guideFragment)
                .setGuideExitListener(guideExitListener);
        fragmentManager.beginTransaction()
                .replace(R.id.dl_virtual_edit_gudie, guideFragment)
                .commitAllowingStateLoss();
    }

    /**
     * add single key
     * 添加单个key
     *
     * @param label
     */
    private void addSingleKey(String label) {
        // The text size is keyWidth / 3.3; for example, a 180 px key gives about 54.5.
        if (isKeyLimitReached()) {
            showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
            return;
        }
        dragViewHelper.setViewBase(
                R.layout.dl_custom_textview,
                defaultX,
                defaultY,
                keyWidth,
                keyHeight)
                .setVirtualKeyboardCall(virtualKeyboardCallback)
                .setKey(label, "", keyWidth / 3.3f)
                .build();
    }

    /**
     * add combination key
     * 添加组合key
     *
     * @param combinationKeys
     * @param keyId
     */
    private void addCombinationKey(String combinationKeys, int keyId) {
        // Adds a combination key holding combinationKeys with keyId, at the default spot and key
        // size.
        if (isKeyLimitReached()) {
            showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
            return;
        }
        GSLog.info("vkvkvk combinationKeys = " + combinationKeys);
        dragViewHelper.setViewBase(
                R.layout.dl_custom_textview,
                defaultX,
                defaultY,
                keyWidth,
                keyHeight)
                .setVirtualKeyboardCall(virtualKeyboardCallback)
                .setKey("", "", 2, 0.0f, 0, false,
                        2, combinationKeys, null, keyId)
                .build();
    }

    private void setFloatMenuVisible(boolean visible) {
        // titleEditShowView follows the argument. The collapsed handle is left to setMenuVisible
        // while skill-circle creation is active.
        titleEditShowView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (menuHideLayout == null || StreamConfig.skillCircleEnabled) return;
        if (visible) {
            if (menuHideLayout.getVisibility() == View.VISIBLE) {
                stopShake();
            }
            menuHideLayout.setVisibility(View.GONE);
        } else {
            if (menuHideLayout.getVisibility() == View.GONE) {
                startShake(menuPullIcon);
            }
            menuHideLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * hide title bar and show its collapsed view
     */
    private class HideTitleTask implements Runnable {
        /**
         * Runs 3 s after scheduleTitleHide(View.VISIBLE), collapsing the title into its shaking
         * pull handle.
         */
        @Override
        public void run() {
            scheduleTitleHide(View.GONE);
            setTitleVisible(View.VISIBLE);
        }
    }


    /**
     * 处理显示悬浮按钮的消息
     */
    private class KeyboardMessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the handler's looper. 100 shows the floating edit menu and 101 shows the
            // skill circle menu, both sent by the timer loop.
            switch (msg.what) {
                case 100: {
                    setFloatMenuVisible(true);
                }
                break;

                case 101: {
                    setMenuVisible(true);
                }
                break;

                default:
                    break;
            }
        }
    }

    /**
     * call back when hitting specified key
     */
    public interface KeyboardFunctionListener {
        /**
         * Called after a type 1 or 2 keyboard is converted for editing, with the controller's
         * KeyboardInfo copy and the converted keys.
         */
        void changeLastUsedKeyboard(KeyboardInfo keyboardInfo, KeysInfo keysInfo);

        //exit
        void customKeyboardExit();

        //dismiss dialog
        void dismissWordkeyboard();

        //edit
        void editKeyboard();

        //switch
        void switchKeyboard();
    }

    /**
     * 编辑完成后的回调
     */
    public interface EditExitListener {
        /**
         * @param editType 退出类型：exit、save 或 upload
         */
        void onEditExit(String editType);
    }
}
