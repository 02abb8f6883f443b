/*
 * The dialog edits one virtual key: the first child of a CustomMoveLayout. It covers respond mode
 * (immediate or hold), a size step from 1 to 10, and buttons that remove the key or open an editor
 * for it. setCustomMoveLayout must run before the first show, because onCreate reads that child
 * and chooses a mode from its runtime type; setIsCombinationKey and setSkillCircleView use views
 * built in onCreate, so they must run after it. Size steps are applied live through the move
 * layout's scale calls. Confirm commits respond mode and size, while cancel and edit undo the
 * scaling and restore the saved respond mode. While shown, it takes SortState events from
 * EventBus, and dismiss uses them to push the new skill order, send tracking, call the listener
 * and clear the per-show flags.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.base.util.eventbus.org.greenrobot.Subscribe;
import com.lornelia.base.util.eventbus.org.greenrobot.ThreadMode;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.input.event.SortState;
import com.lornelia.gamestream.core.widget.toast.XToastUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CustomLeftRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CustomRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.FanChartViewNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.PieSector;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog for configuring virtual key settings (respond mode, size, edit, delete).
 */
public class VirtualSettingDialog extends Dialog implements View.OnClickListener {

    // UI id mapped from dl_custom_virtual_setting_dialog.xml
    private  LinearLayout styleLayout;
    /**
     * Made non-clickable for the fire key and for both rocker kinds, so those keys can only keep
     * their current behaviour.
     */
    private  RadioButton holdRadio;
    private  TextView sizeView;
    private  FrameLayout leftLayout;
    private  TextView keyLabelView;
    private  TextView tipsView;
    private  TextView removeView;
    private  TextView editText;
    private  RadioButton immediateRadio;

    private  CustomMoveLayout moveLayout;
    /**
     * Pending respond mode (1 immediate, 2 hold, as set in onClick); it reaches the key only in
     * saveSettings on confirm.
     */
    private  int respondMode = 1;
    /** Original respond mode before dialog edits, used to restore on cancel */
    private  int savedRespondMode = -1;
    /** True until the first resize after show(); the original size is saved at that resize */
    private  boolean pendingOriginal = true;
    /** Whether the skill circle was re-sorted while the dialog was open */
    private  boolean skillSorted = false;
    /** Whether floating key config is a combination key, and what the key data is. */
    private  boolean combinationMode = false;
    private  String combinationKeyData;
    /** Whether the current selected key is a rocker key. */
    private  boolean rockerSelected = false;
    /** Whether skill circle tracking should be emitted on dismiss (set false when edit/delete already tracked). */
    private  boolean shouldTrackSkill = true;
    private  FanChartViewNew fanChartView;
    private  FrameLayout.LayoutParams layoutParams;
    /**
     * Overwritten by initViews from the selected view's type and by the setters; onClick and
     * dismiss branch on it.
     */
    private  int mode = 1;// 1:普通按键，2：组合按键, 3:技能轮盘, 4:摇杆, 5:左摇杆
    /**
     * Size step shown in sizeView; expand and shrink hold it within 1 to 10, and initViews caps
     * the constructor's value at 10.
     */
    private  int keySize;
    /**
     * centerX and centerY are the pivot handed to scaleExpend and scaleReduce on every size step.
     */
    private  int centerX;
    private  int centerY;
    private  Context context;
    /**
     * Size step that restoreSettings returns to; set by the constructor and moved to keySize on
     * confirm.
     */
    private  int initialSize;

    /**
     * Read once in initViews from moveLayout's first child; saveSettings writes the respond mode
     * back to it.
     */
    private  View selectedView;
    private  List<SubKeyConfig> subKeyConfigs;
    private  SkillCircleViewLayout skillCircleView;
    private  OnSettingDialogListener listener;

    public interface OnSettingDialogListener{
        void onDismiss();
    }

    /**
     * Only stores the pivot and starting size; views do not exist until onCreate.
     */
    public VirtualSettingDialog(@NonNull Context context,int x,int y,int size) {
        super(context, R.style.dl_style_base_dialog);
        this.context = context;
        centerX = x;
        centerY = y;
        keySize = size;
        initialSize = size;
    }

    /**
     * Must be called before the dialog is first shown, since initViews calls getChildAt on this
     * layout without a null check.
     */
    public void setCustomMoveLayout(CustomMoveLayout moveLayout) {
        this.moveLayout = moveLayout;
    }

    /**
     * Set whether current selected key is combination key, and show combination key dialog
     * @param isCombination whether current selected key is combination key
     * @param keyData combination key data
     */
    public void setIsCombinationKey(boolean isCombination,String keyData){
        mode = isCombination? 2 : 1;
        combinationMode = isCombination;
        combinationKeyData = keyData;
        // Reuses an existing fan chart and only makes it visible again, so repeated calls never
        // add a second chart to leftLayout.
        if(isCombination){
            if (fanChartView != null) {
                fanChartView.setVisibility(View.VISIBLE);
            } else {
                fanChartView = new FanChartViewNew(getContext());
                leftLayout.addView(fanChartView);
            }
            // Built only once; if setSkillCircleView ran first, its 150dp params are reused for
            // the chart.
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(
                        CommonUtils.dip2px(context, 100.0f),
                        CommonUtils.dip2px(context, 100.0f));
                layoutParams.gravity = Gravity.CENTER;
            }
            fanChartView.setLayoutParams(layoutParams);
            // Each @-separated token becomes one sector, e.g. "Q@W" gives two sectors drawn in the
            // chart.
            fanChartView.setData(parseKeys(keyData));//转换数据，显示到上方图案
            keyLabelView.setVisibility(View.GONE);

            editText.setText(context.getString(R.string.dl_keyboard_edit_combination));
        }
        editText.setVisibility(isCombination? View.VISIBLE : View.GONE);
    }

    /**
     * 设置当前是否是摇杆按键
     */
    public void setIsRockerKey(boolean isRocker){
        mode = rockerSelected ? 4 : 1;
        rockerSelected = isRocker;
        // Before onCreate the remove view does not exist yet, so only the flag is stored.
        if (removeView == null) return;//没有去删除按键的选项
        // For a rocker key the remove option is shown selected and stops taking clicks; other keys
        // get it back.
        removeView.setSelected(rockerSelected);
        removeView.setClickable(!rockerSelected);
    }

    /**
     * 技能轮盘模式
     */
    public void setSkillCircleView(int index, List<SubKeyConfig> subKeyConfigs) {
        this.mode = 3;
        // The skill circle is created once, 150dp square and centred, with a radius of half its
        // width; later calls only refresh its data.
        if(skillCircleView == null){
            skillCircleView = new SkillCircleViewLayout(context);
            layoutParams = new FrameLayout.LayoutParams(
                    CommonUtils.dip2px(context, 150.0f),
                    CommonUtils.dip2px(context, 150.0f));
            layoutParams.gravity = Gravity.CENTER;
            skillCircleView.setLayoutParams(layoutParams);
            skillCircleView.setRadius(CommonUtils.dip2px(context, 150.0f)/2,true);
            leftLayout.addView(skillCircleView);
        }
        skillCircleView.setSkillIndex(index).setSubKeyConfigs(subKeyConfigs).setSkillState(SkillCircleView.STATE_SORT);
        // The same list is passed to editSkillCircle when the edit button is pressed.
        this.subKeyConfigs = subKeyConfigs;
        //技能轮盘模式下直接显示编辑技能轮盘按钮
        editText.setVisibility(View.VISIBLE);
        editText.setText(context.getString(R.string.dl_keyboard_edit_skill_circle));
    }

    /**
     * 根据@分割key
     */
    private List<PieSector> parseKeys(String keyData) {
        // Null or empty data gives an empty list. String.split drops trailing empty tokens, so
        // "Q@W@" yields two sectors and "Q@W@E" three, kept in order.
        List<PieSector> list = new ArrayList<>();
        if (TextUtils.isEmpty(keyData)) {
            return list;
        }
        String[] keys = keyData.split("@");
        if (keys != null && keys.length > 0) {
            for (int i = 0; i < keys.length; i++) {
                PieSector pie = new PieSector(keys[i]);
                list.add(pie);
            }
        }
        return list;
    }

    public void setOnSettingDialogListener(OnSettingDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews looks up its views.
        setContentView(R.layout.dl_custom_virtual_setting_dialog);
        initViews();
    }

    private void initViews(){
        keyLabelView = findViewById(R.id.dl_virtual_setting_keylabel);
        immediateRadio = findViewById(R.id.dl_virtual_setting_immediately);
        removeView = findViewById(R.id.dl_virtual_setting_remove);
        editText = findViewById(R.id.dl_virtual_setting_edit);
        tipsView = findViewById(R.id.tv_option_tips);
        styleLayout = findViewById(R.id.llt_key_style);
        holdRadio = findViewById(R.id.dl_virtual_setting_hold);
        sizeView = findViewById(R.id.dl_virtual_setting_size);
        leftLayout = findViewById(R.id.flt_left_layout);

        // Only the upper bound is applied here, e.g. a starting size of 14 is shown as 10.
        if(keySize > 10){
            keySize = 10;
        }
        sizeView.setText( "" + keySize);

        holdRadio.setOnClickListener(this);
        immediateRadio.setOnClickListener(this);
        findViewById(R.id.dl_virtual_setting_cancel).setOnClickListener(this);
        findViewById(R.id.dl_virtual_setting_confirm).setOnClickListener(this);
        removeView.setOnClickListener(this);
        editText.setOnClickListener(this);
        findViewById(R.id.dl_virtual_setting_expend).setOnClickListener(this);
        findViewById(R.id.dl_virtual_setting_reduce).setOnClickListener(this);

        // Only the first child is examined; a null child leaves mode and labels as the layout
        // defines them.
        selectedView = moveLayout.getChildAt(0);

        if(selectedView != null){
            // A skill circle has no respond mode, so the style radios are hidden and the tips
            // shown instead.
            if(selectedView instanceof SkillCircleViewLayout){
                mode = 3;
                styleLayout.setVisibility(View.GONE);
                tipsView.setVisibility(View.VISIBLE);
                keyLabelView.setVisibility(View.GONE);
                removeView.setText(context.getString(R.string.dl_keyboard_remove_skill_circle));
            }else{
                styleLayout.setVisibility(View.VISIBLE);
                tipsView.setVisibility(View.GONE);
                keyLabelView.setVisibility(View.VISIBLE);
                removeView.setText(context.getString(R.string.dl_keyboard_remove_key));
                if(selectedView instanceof CustomKeyViewNew){
                    mode = 1;
                    //发射键
                    if(getContext().getString(R.string.dl_keylabel_keyboard_fire).equals(((CustomKeyViewNew) selectedView).getText().toString())){
                        showLabel(((CustomKeyViewNew) selectedView).getText().toString());
                        holdRadio.setClickable(false);
                    }else{
                        holdRadio.setClickable(true);
                        showLabel(((CustomKeyViewNew) selectedView).getText().toString());
                        // The key's current mode is kept as savedRespondMode so cancel can put it
                        // back; 2 checks hold, any other value checks immediate.
                        respondMode = ((CustomKeyViewNew) selectedView).getRespondMode();
                        savedRespondMode = respondMode;
                        if(respondMode == 2){
                            holdRadio.setChecked(true);
                        }else{
                            immediateRadio.setChecked(true);
                        }
                    }
                }else if(selectedView instanceof CustomRockerView){
                    mode = 4;
                    holdRadio.setClickable(false);
                    // Types 103 and 104 share one label, as do 101 and 102; a type not listed
                    // leaves the label text unchanged.
                    switch (((CustomRockerView) selectedView).getRockerType()){//判定摇杆类型
                        case 100://鼠标
                            showLabel(context.getString(R.string.dl_keylabel_keyboard_mouse));
                            break;
                        case 103:
                            showLabel(context.getString(R.string.dl_keylabel_keyboard_key));
                            break;
                        case 104:
                            showLabel(context.getString(R.string.dl_keylabel_keyboard_key));
                            break;
                        case 101:
                            showLabel(context.getString(R.string.dl_keylabel_keyboard_direction));
                            break;
                        case 102:
                            showLabel(context.getString(R.string.dl_keylabel_keyboard_direction));
                            break;
                        case 106:
                            showLabel(context.getString(R.string.dl_keylabel_rs));
                            break;
                    }
                }else if(selectedView instanceof CustomLeftRockerView){
                    mode = 5;

                    holdRadio.setClickable(false);
                    showLabel(context.getString(R.string.dl_keylabel_ls));
                }
            }
        }

    }

    /**
     * Hides any fan chart, so the text label and the combination chart are never both shown.
     */
    private void showLabel(String label){
        keyLabelView.setVisibility(View.VISIBLE);
        if(fanChartView != null){
            fanChartView.setVisibility(View.GONE);
        }
        keyLabelView.setText(label);
    }

    @Override
    public void show() {
        // Reset before showing, so the first resize in this showing snapshots the original size
        // through setTempOriginal.
        pendingOriginal = true;
        super.show();
        // Guarded so showing the dialog again does not register twice; onDetachedFromWindow undoes
        // the registration.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        if (getWindow() != null) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // The window takes 60% of the screen width and the full screen height, with the decor
            // padding removed.
            layoutParams.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.6);
            layoutParams.height = getContext().getResources().getDisplayMetrics().heightPixels;
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getWindow().setAttributes(layoutParams);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // In skill mode a reordered circle is pushed back to the move layout with the true flag.
        // Tracking then sends "8" if sorted, or "7" if not sorted and neither edit nor remove has
        // already tracked.
        if(mode == 3){
            if (skillSorted && moveLayout != null && skillCircleView != null) {
                moveLayout.editSkillCircle(skillCircleView.getSubKeyConfigs(),moveLayout.getIdentity(),true);
            }
            // 只有页面上拖动了技能进行设置才计入技能设置
            if( skillSorted ){
                TrackUtil.tranceVkeyboardPage(context.getString(R.string.dl_keyboard_skill_edit_page),"8");
            }else if( shouldTrackSkill && !skillSorted) {
                TrackUtil.tranceVkeyboardPage(context.getString(R.string.dl_keyboard_skill_edit_page), "7");
            }
        }
        // The listener runs after the skill data is pushed, and resetFlags runs last so the next
        // show starts clean.
        if(listener != null){
            listener.onDismiss();
        }
        resetFlags();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the guarded register in show.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.dl_virtual_setting_reduce){//缩小
            shrink();
        }else if(id == R.id.dl_virtual_setting_expend){//放大
            expand();
        }else if(id == R.id.dl_virtual_setting_immediately){//立即响应
            respondMode = 1;
        }else if(id == R.id.dl_virtual_setting_hold){
            // Combination keys cannot use hold: the radios are reverted, a toast explains why, and
            // respondMode keeps its previous value.
            if (combinationMode) {
                immediateRadio.setChecked(true);
                holdRadio.setChecked(false);
                XToastUtil.getInstance().show(AppInfo.getContext(),
                        context.getResources().getString(R.string.dl_keyboard_combination_not_support_hold));
                return;
            }
            respondMode = 2;
        }else if(id == R.id.dl_virtual_setting_confirm){
            // Scaling was already applied live, so confirm only needs to record the respond mode
            // and the new size baseline.
            saveSettings();
            dismiss();
        }else if(id == R.id.dl_virtual_setting_cancel){//取消按钮
            restoreSettings();
            dismiss();
        }else if(id == R.id.dl_virtual_setting_remove){
            // Removal skips restoreSettings; in skill mode it records "10" and stops dismiss from
            // tracking again.
            if(moveLayout != null){
                moveLayout.removeView();
            }
            if(this.mode == 3){
                TrackUtil.tranceVkeyboardPage(context.getString(R.string.dl_keyboard_skill_edit_page), "10");
                // 已经统计过，dismiss时不再计入
                shouldTrackSkill = false;
            }
            dismiss();
        }else if(id == R.id.dl_virtual_setting_edit){//修改按钮
            // Mode 2 opens the combination editor with the stored key data; mode 3 opens the skill
            // editor without committing the sort order and records "9".
            if(mode == 2) {
                if(moveLayout != null){
                    moveLayout.editCombinationKeys(combinationKeyData,moveLayout.getIdentity());
                }
            }else if(mode == 3){
                if(moveLayout != null && skillCircleView != null){
                    moveLayout.editSkillCircle(subKeyConfigs,moveLayout.getIdentity(),false);
                }
                //点编辑，记录点编辑次数
                TrackUtil.tranceVkeyboardPage(context.getString(R.string.dl_keyboard_skill_edit_page), "9");
                // 已经计算了，所以不计入
                shouldTrackSkill = false;
            }
            // Editing discards unsaved size and respond-mode changes before the dialog closes.
            restoreSettings();
            dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void skillCircleSorted(SortState sortState){

        // The latest event wins, so a later unsorted state clears an earlier sorted one.
        skillSorted = sortState.isSorted();
        // 只有页面上拖动了技能进行设置才计入技能设置，所以在dismiss中统计
    }

    /**
     * 放大
     */
    private void expand(){
        // The value is incremented before the check: 9 becomes 10 and scales once, while at 10 it
        // becomes 11, is put back to 10 and returns without scaling.
        keySize++;
        if(keySize > 10){
            keySize = 10;
            return;
        }
        sizeView.setText( "" + keySize);
        // The size is snapshotted before the first scale of this showing so cancelScale has
        // something to return to.
        if(pendingOriginal){
            pendingOriginal = false;
            if(moveLayout != null) moveLayout.setTempOriginal();
        }
        if(moveLayout != null) moveLayout.scaleExpend(centerX,centerY);
    }

    /**
     * 缩小
     */
    private void shrink(){
        // Mirrors expand: at 1 it drops to 0, is put back to 1 and returns without scaling.
        keySize--;
        if(keySize < 1){
            keySize = 1;
            return;
        }
        sizeView.setText( "" + keySize);
        if(pendingOriginal){
            pendingOriginal = false;
            if(moveLayout != null) moveLayout.setTempOriginal();
        }
        if(moveLayout != null) moveLayout.scaleReduce(centerX,centerY);
    }

    private void saveSettings(){
        // Only plain keys carry a respond mode; for other views only the size baseline is
        // committed.
        if(selectedView instanceof CustomKeyViewNew){
            ((CustomKeyViewNew) selectedView).setRespondMode(respondMode);
            savedRespondMode = respondMode;
        }
        // Becomes the size that a later cancel within this dialog returns to.
        initialSize = keySize;
    }

    private void restoreSettings(){
        // cancelScale runs only if a resize happened since show; otherwise there is nothing to
        // undo.
        if(moveLayout != null && !pendingOriginal) {
            moveLayout.cancelScale();
        }
        // -1 means no respond mode was read (fire key, rockers, skill circle), so the radios are
        // left as they are.
        if(savedRespondMode != -1){
            respondMode = savedRespondMode;
            if(savedRespondMode == 2){
                holdRadio.setChecked(true);
            }else{
                immediateRadio.setChecked(true);
            }
        }
        keySize = initialSize;
        sizeView.setText("" + keySize);
    }

    /**
     * Mode, respondMode and the sizes are kept; callers must set the combination and rocker state
     * again before the next show.
     */
    private void resetFlags() {
        skillSorted = false;
        combinationMode = false;
        rockerSelected = false;
        shouldTrackSkill = true;
    }
}
