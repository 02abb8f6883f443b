/*
 * Lays out, saves and restores an editable on-screen game keyboard, whose keys, rockers and skill
 * circles are children of a drag container and whose indication lines sit in a separate layout.
 * getShowKeyboard turns the current children and lines into JSON inside a KeysInfo.
 * transformKeyboard rescales such a saved KeysInfo to this screen, and loadCustomKeyboard rebuilds
 * views from one. Both rely on updateScreenRatio setting zoomRatio and the centring offsets that
 * getZoomedSize reads, so a ratio must be set before any zoomed size is asked for. Skill numbers
 * are reserved in skillIndexes and freed when their view is removed.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.selection;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.lornelia.base.util.GsonHelper;
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.base.util.eventbus.org.greenrobot.Subscribe;
import com.lornelia.base.util.eventbus.org.greenrobot.ThreadMode;
import com.lornelia.dlbaselib.util.GsonUtil;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config2.StreamConfig;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.widget.input.event.KeyboardShowState;
import com.lornelia.gamestream.core.widget.input.event.SelectableItemState;
import com.lornelia.gamestream.core.widget.input.event.TransparencyInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LineConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.CustomGameKeyboardController;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.customkeyboard.KeyboardEditView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.customkeyboard.Lifecycle;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomDragViewHelper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyViewNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SkillCircleView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SkillCircleViewLayout;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CustomLeftRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CustomRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.KeyboardEventCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.VirtualLineManager;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.VirtualLineView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Implements Lifecycle so the owner can tie event-bus registration to its own create and destroy
 * calls.
 */
public class CustomKeyboardPresenter implements Lifecycle {

    private Activity activity;
    private KeyboardEditView keyboardView;
    private CustomDragViewHelper dragViewHelper;
    /**
     * Handed to each key as it is built, so views built before setVirtualKeyboardCall keep
     * whatever reference the field held at that moment.
     */
    private KeyboardEventCallback keyboardCall;
    private VirtualLineManager lineManager;
    /**
     * These three rocker listeners are set together by setListener and attached in addRockerView
     * according to the rocker type.
     */
    private CustomRockerView.KeyboardCallback shakeListener;
    private CustomRockerView.AngleListener angleListener;
    private CustomRockerView.CoordinateListener coordinateListener;
    /**
     * Created lazily. Filled from loaded skill keys and by getNewSkillIndex, and shrunk when a
     * skill view is removed or the board is cleared.
     */
    private List<Integer> skillIndexes;//保存已经设置过的技能编号

    /**
     * Long and short side of the stream size from StreamConfig, set by initScreenSize and used as
     * layout width and height whatever order the config fields are in.
     */
    private int maxScreenSize, minScreenSize;

    /**
     * Offset added to x positions when the saved layout, after uniform scaling, is narrower than
     * the screen; it is 0 otherwise.
     */
    private float widthIncrement;//宽度增量
    private float heightIncrement;//高度增量
    /**
     * Starts at 0, which makes getZoomedSize throw until updateScreenRatio has run;
     * transformKeyboard leaves it at 1.
     */
    private float zoomRatio;//缩放比例
    /**
     * Filled by addKeyView with identifiers from dragViewHelper.getLastIdentify and read by
     * removeSplitEditKeys.
     */
    private List<Integer> splitKeyIds = new ArrayList<>();//技能分解的按键集合
    /**
     * Static, so it is shared by every presenter; within this class it is changed only in
     * selectedKeys, under its own lock.
     */
    public static HashSet<Integer> selectedKeyIds = new HashSet<>();//选中的组合按键

    /**
     * Hooks into drag-view removal right away, so skill numbers are freed from the first removal
     * on.
     */
    public CustomKeyboardPresenter(Activity activity, KeyboardEditView keyboardView, CustomDragViewHelper dragViewHelper
        , VirtualLineManager lineManager) {
        this.activity = activity;
        this.keyboardView = keyboardView;
        this.dragViewHelper = dragViewHelper;
        this.lineManager = lineManager;
        initDragCallback();
    }

    /**
     * 监听拖动视图的删除，回收技能编号
     */
    private void initDragCallback() {
        // Only removals of a CustomMoveLayout whose first child is a skill circle matter. Only the
        // first equal entry is dropped, so a number held twice stays reserved once.
        dragViewHelper.setOnDragViewHelperCall(new CustomDragViewHelper.DragViewHelperListener() {
            @Override
            public void onRemove(View view) {
                if (view != null && view instanceof CustomMoveLayout) {
                    CustomMoveLayout moveLayout = (CustomMoveLayout) view;
                    if (moveLayout.getChildAt(0) instanceof SkillCircleViewLayout) {//技能编号回收
                        if (!CommonUtils.isListEmpty(skillIndexes)) {
                            int skillId = ((SkillCircleViewLayout) moveLayout.getChildAt(0)).getSkillIndex();
                            for (int i = 0; i < skillIndexes.size(); i++) {
                                if (skillIndexes.get(i) == skillId) {
                                    skillIndexes.remove(i);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取当前编辑的按键和线条数据
     */
    public KeysInfo getShowKeyboard(List<LineConfig> lineConfigs, RelativeLayout rlIndication) {
        // Child 0 is the game backdrop, so with fewer than two children there is nothing to save
        // and the method returns null.
        if (dragViewHelper == null) {
            return null;
        }
        int childSize = dragViewHelper.getChildCount();
        if (childSize < 2) {
            return null;
        }
        KeysInfo keyboardInfo = new KeysInfo();
        //遍历所有的元素，保存为一个数据集合，用于反显
        List<KeyConfig> keyInfos = new ArrayList<>();
        for (int i = 1; i < childSize; i++) {//注意i的值从1开始，因为0代表的是游戏底板
            // Each child past index 0 is cast to a RelativeLayout wrapper whose first child is the
            // actual key view. Size comes from the wrapper's bounds: left 100 and right 250 give
            // width 150.
            RelativeLayout moveLayout = (RelativeLayout) dragViewHelper.getChildAt(i);
            View child = moveLayout.getChildAt(0);
            if (child instanceof CustomKeyViewNew) {
                CustomKeyViewNew keyView = (CustomKeyViewNew) child;
                KeyConfig keyInfo = new KeyConfig(keyView.getRespondMode(), keyView.getText().toString(),
                    keyView.getKeyStyle(), -1,
                    moveLayout.getTop(), moveLayout.getRight() - moveLayout.getLeft(), moveLayout.getLeft(), moveLayout.getBottom() - moveLayout.getTop(), keyView.getKeyGroupName());
                keyInfos.add(keyInfo);
            } else if (child instanceof CustomRockerView) {
                CustomRockerView currentRockerView = (CustomRockerView) child;
                // Rockers are stored with style 1 and their rocker type. A left rocker is always
                // written with type 105, which addRockerView reads back to rebuild that view.
                // Children of any other kind are skipped.
                KeyConfig keyInfo = new KeyConfig(1, "", 1, currentRockerView.getRockerType(),
                    moveLayout.getTop(), moveLayout.getRight() - moveLayout.getLeft(), moveLayout.getLeft(), moveLayout.getBottom() - moveLayout.getTop());
                keyInfos.add(keyInfo);
            } else if (child instanceof CustomLeftRockerView) {
                KeyConfig keyInfo = new KeyConfig(1, "", 1, 105,
                    moveLayout.getTop(), moveLayout.getRight() - moveLayout.getLeft(), moveLayout.getLeft(), moveLayout.getBottom() - moveLayout.getTop());
                keyInfos.add(keyInfo);
            } else if (child instanceof SkillCircleViewLayout) {//技能键，组合键内容作为子集
                SkillCircleViewLayout skillCircleView = (SkillCircleViewLayout) child;
                // Skill circles are stored with style 3, their sub-key list and their skill
                // number, which loadCustomKeyboard uses to rebuild them and reserve the number
                // again.
                KeyConfig keyInfo = new KeyConfig(1, "", 3, 1,
                    moveLayout.getTop(), moveLayout.getRight() - moveLayout.getLeft(), moveLayout.getLeft(), moveLayout.getBottom() - moveLayout.getTop(),
                    "", skillCircleView.getSubKeyConfigs(), skillCircleView.getSkillIndex());
                keyInfos.add(keyInfo);
            }
        }

        keyboardInfo.setKey_info(GsonUtil.ToJsonString(keyInfos));
        // The caller's list is cleared and refilled, so it also serves as an output holding the
        // lines just saved; only VirtualLineView children of rlIndication are taken.
        lineConfigs.clear();
        int lineCount = rlIndication.getChildCount();
        for (int i = 0; i < lineCount; i++) {
            if (rlIndication.getChildAt(i) instanceof VirtualLineView) {
                lineConfigs.add(((VirtualLineView) rlIndication.getChildAt(i)).getLineConfig());
            }
        }

        String linesInfo = GsonUtil.ToJsonString(lineConfigs);
        keyboardInfo.setLine_info(linesInfo);
        //横屏传参
        keyboardInfo.setWidth(Math.max(StreamConfig.tryMode, StreamConfig.byteFormat));
        keyboardInfo.setHeight(Math.min(StreamConfig.tryMode, StreamConfig.byteFormat));
        return keyboardInfo;
    }

    /**
     * 按照当前屏幕尺寸作缩放
     */
    public KeysInfo transformKeyboard(Context context, KeyboardInfo keyboardInfo, KeysInfo preVersionInfo) {
        // Delegates with isLandscape true, so keyboard types are converted as in the four-argument
        // form.
        return transformKeyboard(context, keyboardInfo, preVersionInfo, true);
    }

    /**
     * 按照当前屏幕尺寸作缩放
     */
    public KeysInfo transformKeyboard(Context context, KeyboardInfo keyboardInfo, KeysInfo preVersionInfo, boolean isLandscape) {
        if (preVersionInfo == null) {
            return null;
        }
        // Sets zoomRatio from the saved size. The increments it computes go unused below, because
        // keys are anchored to screen edges through their margins instead.
        updateScreenRatio(preVersionInfo);
        //复制一份数据
        KeysInfo keysInfo = GsonUtil.GsonToBean(GsonUtil.ToJsonString(preVersionInfo), KeysInfo.class);
        List<KeyConfig> keysInfos = null;
        if (!TextUtils.isEmpty(keysInfo.getKey_info())) {
            keysInfos = GsonHelper.getGson().fromJson(keysInfo.getKey_info(), new TypeToken<List<KeyConfig>>() {
            }.getType());
        }
        // An empty key_info or an empty key list returns null rather than an empty layout.
        if (keysInfos != null && keysInfos.size() > 0) {
            int layoutWidth = maxScreenSize;
            int layoutHeight = minScreenSize;
            //处理宽高
            keysInfo.setWidth(layoutWidth);
            keysInfo.setHeight(layoutHeight);
            //控制是否更改组合键样式
            if (isLandscape) {
                if (keysInfo.getKeyboard_type() == 1) {
                    keysInfo.setKeyboard_type(0);
                    if(keyboardInfo != null) {
                        keyboardInfo.setKeyboard_type(0);
                    }
                } else if(keysInfo.getKeyboard_type() == 2 || keysInfo.getKeyboard_type() == 3) {
                    isLandscape = false;
                    keysInfo.setKeyboard_type(3);
                    if(keyboardInfo != null) {
                        keyboardInfo.setKeyboard_type(3);
                    }
                }
            }
            for (KeyConfig keyInfo : keysInfos) {
                // In landscape, the real name replaces the display name whenever one exists.
                if (!TextUtils.isEmpty(keyInfo.getKeyRealName()) && isLandscape) {
                    keyInfo.setKeyName(keyInfo.getKeyRealName());
                }
                // If either name equals a scroll-up or scroll-down label, the key counts as a
                // scroll key, and its right-anchored width is derived from its height below.
                boolean isScrollKey = isScrollLabel(context, keyInfo.getKeyName()) || isScrollLabel(context, keyInfo.getKeyRealName());
                // The unscaled sizes are kept because the margin arithmetic below adds them to
                // saved margins before zooming.
                int keyWidth = keyInfo.getKeyWidth();
                int keyHeight = keyInfo.getKeyHeight();
                keyInfo.setKeyWidth(getZoomedSize(keyWidth));
                keyInfo.setKeyHeight(getZoomedSize(keyHeight));
                // Landscape clears the text size; otherwise the text size scales like every other
                // size.
                keyInfo.setTextSize(isLandscape ? 0 : getZoomedSize((int) keyInfo.getTextSize()));
                // A negative margin means that edge is unset. A bottom margin overrides a top one:
                // with height 1080, bottom margin 40, key height 100 and ratio 1, the top becomes
                // 1080 - 140 = 940.
                if (keyInfo.getKeyMarginTop() >= 0) {
                    keyInfo.setKeyTop(getZoomedSize(keyInfo.getKeyMarginTop()));
                }
                if (keyInfo.getKeyMarginBottom() >= 0) {
                    keyInfo.setKeyTop(layoutHeight - getZoomedSize(keyInfo.getKeyMarginBottom() + keyHeight));
                }
                if (keyInfo.getKeyMarginLeft() >= 0) {
                    keyInfo.setKeyLeft(getZoomedSize(keyInfo.getKeyMarginLeft()));
                }
                if (keyInfo.getKeyMarginRight() >= 0) {
                    // A right margin overrides a left one and anchors the key's right edge. For a
                    // scroll key, the saved width is replaced by keyHeight * 148 / 102, so a
                    // height of 102 gives 148.
                    keyInfo.setKeyLeft(layoutWidth - getZoomedSize(keyInfo.getKeyMarginRight() + (isScrollKey ? keyHeight * 148 / 102 : keyWidth)));
                    if (isScrollKey && isLandscape) {
                        // In landscape, a right-anchored scroll key takes its width from its
                        // height.
                        keyInfo.setKeyWidth(getZoomedSize(keyInfo.getKeyHeight()));
                    }
                }
                //统一按键形状
                if (keyInfo.getKeyShape() != 2 && isLandscape) {
                    keyInfo.setKeyShape(2);
                    //取最小边自动缩减
                    keyInfo.setKeyWidth(Math.min(getZoomedSize(keyWidth), getZoomedSize(keyHeight)));
                    keyInfo.setKeyHeight(Math.min(getZoomedSize(keyWidth), getZoomedSize(keyHeight)));
                    if (layoutWidth <= layoutHeight) {//竖屏才从Y轴分配位置
                        keyInfo.setKeyTop(keyInfo.getKeyMarginTop() + (keyHeight - keyWidth) / 2);
                    } else {
                        keyInfo.setKeyLeft(keyInfo.getKeyLeft() + (keyWidth - keyHeight) / 2);
                    }
                }
            }

            // The adjusted list is written back as JSON into the copy, which is the object
            // returned.
            keysInfo.setKey_info(GsonUtil.ToJsonString(keysInfos));
            //恢复默认值
            widthIncrement = 0;
            heightIncrement = 0;
            zoomRatio = 1.0f;
            return keysInfo;
        } else {
            return null;
        }
    }



    /**
     * 根据当前屏幕实际尺寸返回缩放后的尺寸
     */
    public int getZoomedSize(int size) {
        // Scales without an offset. It is used for sizes, while positions pass an increment so
        // they stay centred.
        return getZoomedSize(size, 0);
    }

    /**
     * 根据当前屏幕实际尺寸返回缩放后的尺寸
     */
    public int getZoomedSize(int size, float increment) {
        // Negative sizes, such as unset margins, map to 0. The result is truncated: size 100,
        // ratio 1.25 and increment 240 give 365.
        if (zoomRatio <= 0) {
            throw new IllegalStateException("must be init screen radio!");
        }
        if (size < 0) {
            return 0;
        }
        return (int) (size * zoomRatio + increment);
    }

    /**
     * Reads the stream size on each call, so a changed StreamConfig takes effect on the next ratio
     * update.
     */
    public void initScreenSize() {
        maxScreenSize = Math.max(StreamConfig.tryMode, StreamConfig.byteFormat);
        minScreenSize = Math.min(StreamConfig.tryMode, StreamConfig.byteFormat);
    }

    /**
     * Scales uniformly by the smaller ratio and centres the layout along the other axis. A layout
     * saved at 1920x1080 on a 2400x1080 screen gives ratios 1.25 and 1.0, zoomRatio 1.0,
     * widthIncrement (2400 - 1920) / 2 = 240 and heightIncrement 0.
     */
    private void updateScreenRatio(KeysInfo keysInfo) {
        initScreenSize();
        // The saved width and height are reordered to long and short side, so a layout saved
        // either way round is read in landscape form.
        int widthLoad = Math.max(keysInfo.getWidth(), keysInfo.getHeight());
        int heightLoad = Math.min(keysInfo.getWidth(), keysInfo.getHeight());

        //根据当前屏幕作相应的缩放计算
        float widthRatio = (maxScreenSize * 1.0f) / widthLoad;
        float heightRatio = (minScreenSize * 1.0f) / heightLoad;
        //取较小的比例等比缩放，另一方向居中
        zoomRatio = Math.min(widthRatio, heightRatio);
        // Only one direction is centred per call, so the other increment is reset to 0.
        if (widthRatio <= heightRatio) {
            widthIncrement = 0;
            heightIncrement = (minScreenSize - heightLoad * zoomRatio) / 2;
        } else {
            heightIncrement = 0;
            widthIncrement = (maxScreenSize - widthLoad * zoomRatio) / 2;
        }
        GSLog.info("BaseCustomGameboardP  widthRatio: " + widthRatio + " , " + heightRatio + " , " + zoomRatio + " ,mWidthIncrement = " + widthIncrement
            + " , heightIncrement = " + heightIncrement);
        GSLog.info("BaseCustomGameboardP  LOAD: " + maxScreenSize + " * " + minScreenSize + " , " + widthLoad + " * " + heightLoad);
    }

    /**
     * 对要显示的选择组合键按键排列
     * 超过4个按键时分两排显示
     */
    public void skillKeysSplit(List<SubKeyConfig> subKeyConfigs) {
        // Lays the sub-keys out centred on screen at the controller's fixed key size, 5 dp apart.
        // Each key goes through addKeyView as selected and so is recorded in splitKeyIds.
        if (CommonUtils.isListEmpty(subKeyConfigs)) {
            return;
        }
        //根据按键个数排列
        int count = subKeyConfigs.size();
        int startPos = 0;
        int tempLeft = 0;
        int tempTop = 0;
        if (count <= 4) {
            // Row width is the keys plus the gaps: 3 keys of 100 px with a 10 px gap give 320,
            // starting at (maxScreenSize - 320) / 2.
            int allLength = count * CustomGameKeyboardController.keyWidth + (count - 1) * CommonUtils.dp2px(activity, 5);
            startPos = (maxScreenSize - allLength) / 2;
            tempTop = (minScreenSize - CustomGameKeyboardController.keyHeight) / 2;
            //单排显示
            for (int i = 0; i < count; i++) {
                addKeyView(subKeyConfigs.get(i), startPos, tempTop, true);
                startPos += CustomGameKeyboardController.keyWidth + CommonUtils.dp2px(activity, 5);
            }
        } else {
            // Row width is fixed at four keys. The two-row block is centred vertically, and the
            // second row starts keyHeight plus two gaps lower.
            int lineCount = 4;
            int allLength = lineCount * CustomGameKeyboardController.keyWidth + (lineCount - 1) * CommonUtils.dp2px(activity, 5);
            startPos = (maxScreenSize - allLength) / 2;
            tempTop = (minScreenSize - CustomGameKeyboardController.keyHeight * 2 - CommonUtils.dp2px(activity, 5) * 2) / 2;
            tempLeft = startPos;
            //双排显示
            for (int i = 0; i < count; i++) {
                if (i == 0) {
                    tempTop = (minScreenSize - CustomGameKeyboardController.keyHeight * 2 - CommonUtils.dp2px(activity, 5) * 2) / 2;
                    tempLeft = startPos;
                } else if (i > 0 && i < 4) {
                    tempLeft += CustomGameKeyboardController.keyWidth + CommonUtils.dp2px(activity, 5);
                } else if (i == 4) {//移动到底部
                    // Index 4 starts the second row. Any key past the eighth keeps extending that
                    // row to the right, beyond the centred width.
                    tempTop += CustomGameKeyboardController.keyHeight + CommonUtils.dp2px(activity, 5) * 2;
                    tempLeft = startPos;
                } else {
                    tempLeft += CustomGameKeyboardController.keyWidth + CommonUtils.dp2px(activity, 5);
                }
                addKeyView(subKeyConfigs.get(i), tempLeft, tempTop, true);
            }
        }
    }

    /**
     * 按按键类型添加分解后的按键视图
     * isSelected表示选中状态
     */
    public void addKeyView(SubKeyConfig info, int tempLeft, int tempTop, boolean isSelected) {
        // Only styles 0 and 2 create a view; any other style is ignored and nothing is recorded.
        if (info == null) {
            return;
        }
        if (info.getKeyStyle() == 0) {
            // Style 0 sizes its text from the fixed key width. Style 2 instead passes its group
            // name through the longer setKey form.
            dragViewHelper.setViewBase(R.layout.dl_custom_textview, tempLeft, tempTop, CustomGameKeyboardController.keyWidth, CustomGameKeyboardController.keyHeight)
                    .setVirtualKeyboardCall(keyboardCall)
                    .setKey(info.getKeyName(), info.getKeyRealName(), getScaleTextSize(CustomGameKeyboardController.keyWidth))
                    .setKeySelected(isSelected)
                    .build();
            // The identifier of the view just built is kept so removeSplitEditKeys can delete it
            // later.
            splitKeyIds.add(dragViewHelper.getLastIdentify());
        } else if (info.getKeyStyle() == 2) {
            dragViewHelper.setViewBase(R.layout.dl_custom_textview, tempLeft, tempTop, CustomGameKeyboardController.keyWidth, CustomGameKeyboardController.keyHeight)
                    .setVirtualKeyboardCall(keyboardCall)
                    .setKey(info.getKeyName(), info.getKeyRealName(), 2, 0, 0, false, 2, info.getKeyGroupName(), null, 1)
                    .setKeySelected(isSelected)
                    .build();
            splitKeyIds.add(dragViewHelper.getLastIdentify());
        }
    }

    /**
     * 添加摇杆
     */
    private void addRockerView(KeyConfig keyInfo, int tempLeft, int tempTop, int rockWidth, int rockHeight) {
        // Type 105 builds a CustomLeftRockerView and wires it directly. Every other type inflates
        // the rocker layout and gets a listener chosen by type; an unlisted type gets none.
        int modeType = keyInfo.getRockerType();
        if(modeType == 105) {
            CustomLeftRockerView customRockerView = new CustomLeftRockerView(activity);
            customRockerView.resetSize(keyInfo.getKeyWidth(), keyInfo.getKeyHeight());
            dragViewHelper.setViewBase(customRockerView, tempLeft, tempTop, rockWidth, rockHeight, false)
                    .setRockType(modeType)
                    .build();
            //build之后再设置监听
            customRockerView.getRocker().setCallBackMode(CustomRockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE)
                    .setOnAngleChangeListener(angleListener);
            // Each of the four direction views reports through keyboardCall, so the callback must
            // be set before loading.
            customRockerView.getUpView().setVirtualKeyboardCall(keyboardCall);
            customRockerView.getLeftView().setVirtualKeyboardCall(keyboardCall);
            customRockerView.getRightView().setVirtualKeyboardCall(keyboardCall);
            customRockerView.getDownView().setVirtualKeyboardCall(keyboardCall);
        }else{
            dragViewHelper.setViewBase(R.layout.dl_custom_game_rocker, tempLeft, tempTop, rockWidth, rockHeight)
                    .setRockType(modeType)
                    .build();
            //build之后按摇杆类型设置监听
            if (modeType == 101) {
                dragViewHelper.setOnShakeListener(CustomRockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE, CustomRockerView.DirectionMode.DIRECTION_8,
                        CustomRockerView.ShakerDirectionMode.SHAKER_DIRECTION_KEY_MODE, shakeListener);
            } else if (modeType == 102) {
                dragViewHelper.setOnShakeListener(CustomRockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE, CustomRockerView.DirectionMode.DIRECTION_8,
                        CustomRockerView.ShakerDirectionMode.SHAKER_DIRECTION_ARROW_MODE, shakeListener);
            } else if (modeType == 104) {
                dragViewHelper.setOnShakeListener(CustomRockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE, CustomRockerView.DirectionMode.DIRECTION_8,
                        CustomRockerView.ShakerDirectionMode.SHAKER_DIRECTION_ARROW_MODE, shakeListener);
            } else if (modeType == 103) {
                dragViewHelper.setOnShakeListener(CustomRockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE, CustomRockerView.DirectionMode.DIRECTION_8,
                        CustomRockerView.ShakerDirectionMode.SHAKER_DIRECTION_KEY_MODE, shakeListener);
            } else if (modeType == 106) {
                dragViewHelper.setOnAngleChangeListener(angleListener);
            } else if (modeType == 100) {
                dragViewHelper.setOnCoordinateListener(coordinateListener);
            }
        }
    }

    /**
     * 获取已经选中的元素，用于导出组合键
     */
    public List<SubKeyConfig> getSelectedKeys() {
        //遍历所有元素，添加选中的
        if (dragViewHelper == null) {
            // Returns null when there is no helper or only the backdrop; otherwise the list may be
            // empty.
            return null;
        }
        int childSize = dragViewHelper.getChildCount();
        if (childSize < 2) {
            return null;
        }
        List<SubKeyConfig> nGroupInfos = new ArrayList<>();
        for (int i = 1; i < childSize; i++) {
            RelativeLayout moveLayout = (RelativeLayout) dragViewHelper.getChildAt(i);
            View view = moveLayout.getChildAt(0);
            if (view instanceof CustomKeyViewNew) {
                CustomKeyViewNew keyView = (CustomKeyViewNew) view;
                if (keyView.isSelected()) {
                    // Only selected CustomKeyViewNew children count. Each entry records its child
                    // index i, which removeSelectedKeys uses to find the view again.
                    nGroupInfos.add(new SubKeyConfig(keyView.getKeyName(), keyView.getKeyStyle(), keyView.getKeyRealName(), keyView.getKeyGroupName(), i));
                }
            }
        }
        return nGroupInfos;
    }

    /**
     * 根据组合键删除对应的按键视图
     */
    public void removeSelectedKeys(List<SubKeyConfig> info) {
        if (CommonUtils.isListEmpty(info)) {
            return;
        }
        if (dragViewHelper == null) {
            return;
        }
        int nGroupLen = info.size();
        GSLog.info("vkvkvk selected count = " + nGroupLen);
        // Indexes come in ascending order from getSelectedKeys, so removing from the end keeps the
        // earlier indexes pointing at the same views. This holds only if no child was added or
        // removed in between.
        for (int i = nGroupLen - 1; i >= 0; i--) {
            dragViewHelper.removeView(dragViewHelper.getChildAt(info.get(i).getIndex()));
        }
    }

    /**
     * Takes effect only for views built after this call.
     */
    public void setVirtualKeyboardCall(KeyboardEventCallback keyboardCall) {
        this.keyboardCall = keyboardCall;
    }

    /**
     * Must be called before rockers are loaded, because addRockerView hands over whatever these
     * fields hold at build time.
     */
    public void setListener(CustomRockerView.KeyboardCallback shakeListener, CustomRockerView.AngleListener angleListener,
                            CustomRockerView.CoordinateListener coordinateListener) {
        this.shakeListener = shakeListener;
        this.angleListener = angleListener;
        this.coordinateListener = coordinateListener;
    }

    /**
     * 删除组合键分解后的按键
     */
    public void removeSplitEditKeys() {
        // Deletes each view that addKeyView added, by its identifier; the identifier list itself
        // is kept.
        if (dragViewHelper == null || CommonUtils.isListEmpty(splitKeyIds)) {
            return;
        }
        for (Integer identify : splitKeyIds) {
            dragViewHelper.onDeleteMoveLayout(identify);
        }
    }

    /**
     * 清除自定义键盘上的按键对象
     */
    public void clearKeyboardViews(RelativeLayout rlIndication) {
        if (dragViewHelper == null) {
            return;
        }
        // Walks backwards so removals don't shift children not yet visited, and keeps the backdrop
        // by its id. Skill numbers are cleared as well, so new skills start from 1 again.
        for (int i = dragViewHelper.getChildCount() - 1; i >= 0; i--) {
            if (dragViewHelper.getChildAt(i).getId() != R.id.dl_custom_game_keyboard_bg) {
                dragViewHelper.removeView(dragViewHelper.getChildAt(i));
            }
        }
        //顺便把线条也清除掉
        if (rlIndication.getChildCount() > 0) {
            rlIndication.removeAllViews();
            lineManager.removeAllLine();
        }
        if (!CommonUtils.isListEmpty(skillIndexes)) {
            skillIndexes.clear();
        }
    }

    /**
     * 加载自定义键盘布局，键盘反显
     *
     * @param keysInfo 键盘的数据对象
     * @param adjust 是否需要按当前屏幕重新计算缩放比例
     */
    public void loadCustomKeyboard(KeysInfo keysInfo, boolean adjust) {
        if (keysInfo == null) {
            return;
        }
        // Without adjust, the current zoomRatio and increments are reused: 1 and 0 after
        // transformKeyboard, or whatever the last update left.
        if(adjust) {
            updateScreenRatio(keysInfo);
        }
        List<LineConfig> lineConfigs = null;
        //第一步：将key_info转成JavaBean类
        List<KeyConfig> keyListInfo = null;
        if (!TextUtils.isEmpty(keysInfo.getKey_info())) {
            keyListInfo = GsonHelper.getGson().fromJson(keysInfo.getKey_info(), new TypeToken<List<KeyConfig>>() {
            }.getType());
        }
        //按键布局为空的情况下不显示
        if (keyListInfo == null || keyListInfo.size() == 0) {
            return;
        }
        //第二步：获取键盘类型
        int keyboardType = keysInfo.getKeyboard_type();
        //第三步：循环对布局中的view设置相应的参数
        for (int i = 0; i < keyListInfo.size(); i++) {
            KeyConfig keyInfo = keyListInfo.get(i);
            // Shape 2 keys with unequal sides are squared to the shorter side, except under
            // keyboard types 1 and 3.
            if (keyInfo.getKeyShape() == 2) {
                if (keyInfo.getKeyWidth() != keyInfo.getKeyHeight() && keyboardType != 3 && keyboardType != 1) {
                    int value = Math.min(keyInfo.getKeyWidth(), keyInfo.getKeyHeight());
                    keyInfo.setKeyWidth(value);
                    keyInfo.setKeyHeight(value);
                }
            }
            // Styles 0 and 2 become text keys, built differently for each keyboard type; style 1
            // becomes a rocker and style 3 a skill circle. Positions get the centring increment
            // and sizes do not.
            if (keyInfo.getKeyStyle() == 0 || keyInfo.getKeyStyle() == 2) {
                if (keyboardType == 0) {
                    // Type 0 always sizes text from the shorter zoomed side: a 99 px side gives
                    // 30.
                    int size = Math.min(getZoomedSize(keyInfo.getKeyWidth()), getZoomedSize(keyInfo.getKeyHeight()));
                    dragViewHelper.setViewBase(R.layout.dl_custom_textview, getZoomedSize(keyInfo.getKeyLeft(), widthIncrement), getZoomedSize(keyInfo.getKeyTop(), heightIncrement),
                                    getZoomedSize(keyInfo.getKeyWidth()), getZoomedSize(keyInfo.getKeyHeight()))
                            .setVirtualKeyboardCall(keyboardCall)
                            .setKey(keyInfo.getKeyName(), keyInfo.getKeyRealName(), 2, getScaleTextSize(size), 0, false, keyInfo.getKeyStyle(), keyInfo.getKeyGroupName(), keyInfo.getKeySkills(), 1)
                            .setResponseMode(keyInfo.getKeyPressMode())
                            .build();
                } else if (keyboardType == 1) {
                    // Type 1 keeps the saved shape and passes the zoomed saved text size and the
                    // zoomed height.
                    dragViewHelper.setViewBase(R.layout.dl_custom_textview, getZoomedSize(keyInfo.getKeyLeft(), widthIncrement), getZoomedSize(keyInfo.getKeyTop(), heightIncrement),
                                    getZoomedSize(keyInfo.getKeyWidth()), getZoomedSize(keyInfo.getKeyHeight()), false)
                            .setKey(keyInfo.getKeyName(), keyInfo.getKeyRealName(), keyInfo.getKeyShape(),
                                    getZoomedSize((int) keyInfo.getTextSize()),
                                    getZoomedSize(keyInfo.getKeyHeight()),
                                    true, keyInfo.getKeyStyle(),
                                    keyInfo.getKeyGroupName(), keyInfo.getKeySkills(), 1)
                            .setVirtualKeyboardCall(keyboardCall)
                            .setResponseMode(keyInfo.getKeyPressMode())
                            .build();
                } else if(keyboardType == 2 || keyboardType == 3) {
                    // Type 2 keeps a positive saved text size. Type 3, or type 2 without a saved
                    // size, falls back to a size computed from the shorter zoomed side.
                    float textSize = 0;
                    if(keyboardType == 2) {
                        textSize = keyInfo.getTextSize();
                    }
                    //未设置文字大小时按按键尺寸计算
                    if (keyboardType == 3 || textSize <= 0) {
                        int size = Math.min(getZoomedSize(keyInfo.getKeyWidth()), getZoomedSize(keyInfo.getKeyHeight()));
                        textSize = getScaleTextSize(size);
                    }
                    dragViewHelper.setViewBase(R.layout.dl_custom_textview, getZoomedSize(keyInfo.getKeyLeft(), widthIncrement), getZoomedSize(keyInfo.getKeyTop(), heightIncrement),
                                    getZoomedSize(keyInfo.getKeyWidth()), getZoomedSize(keyInfo.getKeyHeight()), false)
                            .setRockerKey(keyboardType == 3 && !TextUtils.isEmpty(keyInfo.getKeyRealName()) ? keyInfo.getKeyRealName() : keyInfo.getKeyName(),
                                    keyInfo.getKeyRealName(),
                                    keyInfo.getKeyShape(),
                                    getZoomedSize((int) textSize),
                                    getZoomedSize(keyInfo.getKeyHeight()), keyInfo.getKeyStyle(),
                                    keyInfo.getKeyGroupName())
                            .build();
                    // In this branch the callback and response mode are set on the helper after
                    // build, not chained before it.
                    dragViewHelper.setVirtualKeyboardCall(keyboardCall)
                                  .setResponseMode(keyInfo.getKeyPressMode());
                }
            } else if (keyInfo.getKeyStyle() == 1) {//摇杆
                addRockerView(keyInfo, getZoomedSize(keyInfo.getKeyLeft(), widthIncrement), getZoomedSize(keyInfo.getKeyTop(), heightIncrement),
                        getZoomedSize(keyInfo.getKeyWidth()), getZoomedSize(keyInfo.getKeyHeight()));
            } else if (keyInfo.getKeyStyle() == 3) {//技能组合键
                // The saved skill number is reserved so getNewSkillIndex won't hand it out again;
                // duplicates are not checked.
                if (skillIndexes == null) {
                    skillIndexes = new ArrayList<>();
                }
                skillIndexes.add(keyInfo.getSkillIndex());//记录已使用的技能编号
                SkillCircleViewLayout skillLayout = new SkillCircleViewLayout(activity);
                skillLayout.setSkillIndex(keyInfo.getSkillIndex())
                        .setSubKeyConfigs(keyInfo.getKeySkills())
                        .setSkillState(SkillCircleView.STATE_NORMAL);
                dragViewHelper.setViewBase(skillLayout, getZoomedSize(keyInfo.getKeyLeft(), widthIncrement), getZoomedSize(keyInfo.getKeyTop(), heightIncrement),
                                getZoomedSize(keyInfo.getKeyWidth()), getZoomedSize(keyInfo.getKeyHeight()), true)
                        .setVirtualKeyboardCall(keyboardCall)
                        .build();
            }
        }
        //第四步：处理线条
        //线条需要兼容数据为空的情况
        if (!TextUtils.isEmpty(keysInfo.getLine_info())) {
            lineConfigs = GsonHelper.getGson().fromJson(keysInfo.getLine_info(), new TypeToken<List<LineConfig>>() {
            }.getType());
        }
        // Missing line data ends the method only after the keys have been placed.
        if (lineConfigs == null || lineConfigs.size() == 0) {
            return;
        }
        for (LineConfig config : lineConfigs) {
            // Length is scaled, while left and top also get the centring increment, matching the
            // key positions.
            config.setLineLength(getZoomedSize(config.getLineLength()));
            config.setLineLeft(getZoomedSize(config.getLineLeft(), widthIncrement));
            config.setLineTop(getZoomedSize(config.getLineTop(), heightIncrement));
            lineManager.addLine(config);
        }
    }

    /**
     * Returns the smallest positive number not yet in skillIndexes and reserves it, sorting the
     * list along the way: [1,2,4] gives 3, [2,3] gives 1 and [1,2,3] gives 4.
     */
    public int getNewSkillIndex() {
        if (CommonUtils.isListEmpty(skillIndexes)) {
            if (skillIndexes == null) {
                skillIndexes = new ArrayList<>();
            }
            skillIndexes.add(1);
            return 1;
        } else {
            Collections.sort(skillIndexes);
            if (skillIndexes.get(0) > 1) {
                skillIndexes.add(1);
                return 1;
            }
            for (int i = 0; i < skillIndexes.size(); i++) {
                // A gap between neighbours means the number after the lower one is free; equal
                // neighbours leave no gap.
                if (i < skillIndexes.size() - 1 && skillIndexes.get(i) + 1 < skillIndexes.get(i + 1)) {
                    skillIndexes.add(skillIndexes.get(i) + 1);
                    return skillIndexes.get(i) + 1;
                }
            }
            int lastIndex = skillIndexes.get(skillIndexes.size() - 1) + 1;
            skillIndexes.add(lastIndex);
            return lastIndex;
        }
    }

    /**
     * 判断是否是滚轮按键
     */
    private boolean isScrollLabel(Context context, String currentLabel) {
        // Null or empty labels are not scroll keys; any other label must exactly equal one of the
        // two scroll label strings.
        if (TextUtils.isEmpty(currentLabel)) {
            return false;
        }
        if (context.getResources().getString(com.lornelia.gamestream.core.R.string.dl_keylabel_scroll_up_show).equals(currentLabel) ||
                context.getResources().getString(com.lornelia.gamestream.core.R.string.dl_keylabel_scroll_down_show).equals(currentLabel)) {
            return true;
        }
        return false;
    }

    /**
     * 缩放文字大小
     */
    public float getScaleTextSize(int width) {
        // A 99 px width gives 33 px text; callers pass the shorter side or the fixed key width.
        return width / 3.3f;
    }

    /**
     * Runs on the main thread once onCreate has registered this presenter. It adds or removes the
     * item's identity in the shared static set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectedKeys(SelectableItemState selectableItemState){
        synchronized (selectedKeyIds){
            if(selectableItemState.isSelected()){
                selectedKeyIds.add(selectableItemState.getIdentity());
            }else{
                selectedKeyIds.remove(selectableItemState.getIdentity());
            }
        }
    }

    /**
     * Forwards the title state to the edit view; like the other handlers, it receives events only
     * while registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setEditShowTitle(KeyboardShowState state){
        keyboardView.setEditShowTitle(state);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setKeyTransparency(TransparencyInfo transparencyInfo){
        keyboardView.setKeyTransparency(transparencyInfo);
    }

    @Override
    public void onCreate() {
        // Registering makes the three @Subscribe methods receive events until onDestroy
        // unregisters them.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }
}
