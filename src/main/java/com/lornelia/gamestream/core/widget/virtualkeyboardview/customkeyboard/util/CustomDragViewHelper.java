/*
 * Hosts draggable on-screen controls and builds each one through a chained builder. setViewBase
 * chooses or inflates the child view and sets its position and size. The setters, which check the
 * child's class, then configure that child. Finally build wraps it in a CustomMoveLayout, clamps
 * and scales it, gives it a new identity and adds it to both this layout and the layouts list.
 * Pending builder state lives in fields, so for each control setViewBase must come first and build
 * last. Identities later drive removal through the DeleteListener callback and in-place updates of
 * combination keys and skill circles. Each draw passes this view's size to every wrapped layout.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyViewNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SkillCircleViewLayout;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CustomLeftRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CustomRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.KeyboardEventCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements DeleteListener so that each CustomMoveLayout it builds can ask it to drop that layout
 * by identity.
 */
public class CustomDragViewHelper extends RelativeLayout implements CustomMoveLayout.DeleteListener {

    // 会影响显示大小
    private int step ;            // 距离级别
    /**
     * For ordinary keys the bounds are 30 and 100 dp, and step is one eighteenth of their
     * difference in px, truncated.
     */
    private int minWidth ;        // 方块最小宽度，单位 px
    private int maxWidth ;        // 方块最大宽度，单位 px

    /**
     * Sizing for CustomRockerView is 100 to 200 dp. The left rocker shares the minimum, but build
     * gives it a 300 dp maximum of its own.
     */
    private int rockerStep;
    private int rockerMinWidth;
    private int rockerMaxWidth;

    /**
     * Sizing for SkillCircleViewLayout is 131 to 239 dp, again with an eighteenth of the range as
     * step.
     */
    private int skillStep;
    private int skillMinWidth;
    private int skillMaxWidth;

    /**
     * Refreshed from this view's own size on every draw and passed on to each wrapped layout.
     */
    private int viewWidth = 0;    // view 的总宽高
    private int viewHeight = 0;

    private Context context;

    /**
     * Size for the next build. The width may be clamped there, and the height is always recomputed
     * from sizeRatio.
     */
    private int width;
    private int height;

    /**
     * Set by setViewBase as height divided by width, so a clamped width keeps the requested shape.
     */
    private float sizeRatio = 1.0f;//高宽比
    private boolean isRockerKey;

    /**
     * Incremented before each use, so the first control gets 1. Values are not reused after a
     * removal.
     */
    private int identityCounter = 0;//控件ID

    /**
     * Pending child for the next build. Every type-specific setter checks its class, so the child
     * must be set before them.
     */
    private View childView ;
    private List<CustomMoveLayout> layouts;
    private CustomMoveLayout currentLayout;
    private int marginLeft, marginTop;
    private boolean fixedSize;
    private DragViewHelperListener listener;
    /**
     * One-shot flags consumed by build. isCombination, keySelected and isRockerKey are all false
     * again once build returns.
     */
    private boolean isCombination = false;
    private String combinationKey;
    private boolean keySelected = false;
    private CustomMoveLayout.KeyEditListener showDialogListener = null;

    public CustomDragViewHelper(Context context) {
        this(context, null);
    }

    public CustomDragViewHelper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDragViewHelper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimensions(context);
    }

    private void initDimensions(Context context) {
        this.context          = context;
        this.layouts          = new ArrayList<CustomMoveLayout>();

        this.minWidth         = CommonUtils.dip2px(this.context, 30.0f);
        this.maxWidth         = CommonUtils.dip2px(this.context, 100.0f);
        this.step             = ((this.maxWidth - this.minWidth) / 18);

        this.rockerMinWidth   = CommonUtils.dip2px(this.context, 100.0f);
        this.rockerMaxWidth   = CommonUtils.dip2px(this.context, 200.0f);
        this.rockerStep       = ((this.rockerMaxWidth - this.rockerMinWidth) / 18);

        this.skillMinWidth    = CommonUtils.dip2px(this.context, 131.0f);
        this.skillMaxWidth    = CommonUtils.dip2px(this.context, 239.0f);
        this.skillStep        = ((this.skillMaxWidth - this.skillMinWidth) / 18);
    }

    private void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    /**
     * Linear search of layouts. Returns the first layout with a matching identity, or null.
     */
    private View findLayoutByIdentity(int identity){
        int count = layouts.size();
        for (int i = 0; i< count; i++){
            if(layouts.get(i).getIdentity() == identity){
                return layouts.get(i);
            }
        }
        return null;
    }

    /**
     * Consumes the pending state from setViewBase and the setters. With fixedSize the width is
     * clamped to the bounds for the child's class; without it the width passes through unchanged.
     * Example: a 50 by 100 key gives a ratio of 2.0. If 30 dp is 60 px, its width is raised to 60
     * and its height becomes 120.
     */
    public CustomMoveLayout build() {
        currentLayout = new CustomMoveLayout(context);
        currentLayout.setClickable(true);
        currentLayout.setMinWidth(minWidth);

        if (fixedSize) {
            if (childView instanceof CustomRockerView) {
                if (this.width < this.rockerMinWidth) {
                    this.width = this.rockerMinWidth;
                }
                if (this.width > this.rockerMaxWidth) {
                    this.width = this.rockerMaxWidth;
                }
            } else if (childView instanceof CustomLeftRockerView) {
                if (this.width < this.rockerMinWidth) {
                    this.width = this.rockerMinWidth;
                }
                // The left rocker's upper bound is 300 dp rather than rockerMaxWidth.
                if (this.width > CommonUtils.dip2px(context, 300.0f)) {
                    this.width = CommonUtils.dip2px(context, 300.0f);
                }
            } else if (childView instanceof SkillCircleViewLayout) {
                if (this.width < this.skillMinWidth) {
                    this.width = this.skillMinWidth;
                }
                if (this.width > this.skillMaxWidth) {
                    this.width = this.skillMaxWidth;
                }
            } else {
                if (this.width < this.minWidth) {
                    this.width = this.minWidth;
                }
                if (this.width > this.maxWidth) {
                    this.width = this.maxWidth;
                }
            }
        }

        // Height follows the clamped width through the ratio from setViewBase. This holds even for
        // rocker and skill children, whose wrapping layout is given a 1.0 ratio below.
        this.height = (int) (this.width * this.sizeRatio);

        // Each branch maps width to a level from 1 to 10, using two steps per level. Example with
        // bounds of 60 and 200 px: step is 140/18 = 7. A width of 130 gives (130-60)/14 = 5, which
        // is level 6. Width 60 gives 0, which is level 1. Width 200 gives 10, which is level 10.
        int keySizeLevel;
        if (childView instanceof CustomRockerView) {
            currentLayout.setMinWidth(this.rockerMinWidth);
            currentLayout.setMaxWidthLength(this.rockerMaxWidth);
            currentLayout.setPerWidthLength(this.rockerStep);
            currentLayout.setHeightWidthRadio(1.0f);

            int sizeLevel = (this.width - this.rockerMinWidth) / (rockerStep * 2);
            keySizeLevel = sizeLevel < 1 ? 1 : (sizeLevel <= 9 ? sizeLevel + 1 : 10);
        } else if(childView instanceof CustomLeftRockerView){
            // The left rocker's step is computed here from its 300 dp maximum, since no field
            // holds it.
            int max = CommonUtils.dip2px(context, 300.0f);
            int min = this.rockerMinWidth;
            int perWidth = (max - min) / 18;
            currentLayout.setMinWidth(min);
            currentLayout.setMaxWidthLength(max);
            currentLayout.setPerWidthLength(perWidth);
            currentLayout.setHeightWidthRadio(1.0f);

            int sizeLevel = (this.width - this.rockerMinWidth) / (perWidth * 2);
            keySizeLevel = sizeLevel < 1 ? 1 : (sizeLevel <= 9 ? sizeLevel + 1 : 10);
        } else if(childView instanceof SkillCircleViewLayout) {
            currentLayout.setMinWidth(this.skillMinWidth);
            currentLayout.setMaxWidthLength(this.skillMaxWidth);
            currentLayout.setPerWidthLength(this.skillStep);
            currentLayout.setHeightWidthRadio(1.0f);

            int sizeLevel = (this.width - this.skillMinWidth) / (skillStep * 2);
            keySizeLevel = sizeLevel < 1 ? 1 : (sizeLevel <= 9 ? sizeLevel + 1 : 10);
        } else {
            currentLayout.setHeightWidthRadio(sizeRatio);
            currentLayout.setMinWidth(minWidth);
            currentLayout.setMaxWidthLength(maxWidth);
            currentLayout.setPerWidthLength(step);

            int sizeLevel = (this.width - this.minWidth) / (step * 2);
            keySizeLevel = sizeLevel < 1 ? 1 : (sizeLevel <= 9 ? sizeLevel + 1 : 10);
        }
        currentLayout.setKeySizeLevel(keySizeLevel);
        currentLayout.setShowDialogListener(showDialogListener);

        // The pending margins place the layout relative to this view's top-left corner.
        LayoutParams params = new LayoutParams(this.width, this.height);
        params.setMargins(marginLeft, marginTop, 0, 0);
        currentLayout.setLayoutParams(params);

        // The child fills its wrapping layout, so resizing the layout resizes the control.
        LayoutParams rlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        currentLayout.addView(childView, rlp);
        // The layout reports deletions back through onDeleteMoveLayout.
        currentLayout.setOnDeleteMoveLayout(this);

        // The identity is assigned before the child is configured below, so a CustomKeyViewNew
        // receives the same number as its layout.
        currentLayout.setIdentity(++identityCounter);

        addView(currentLayout);
        layouts.add(currentLayout);

        // A CustomRockerView of rocker type 106, or any CustomLeftRockerView, is flagged as a
        // rocker key. Every other child instead gets identity, selection or skill-circle setup
        // according to its class.
        if((childView instanceof CustomRockerView && ((CustomRockerView)childView).getRockerType() == 106)
            || childView instanceof CustomLeftRockerView){
            isRockerKey = true;
        } else{
            if (childView instanceof CustomKeyViewNew){
                ((CustomKeyViewNew) childView).setIdentity(identityCounter);
                if(keySelected){
                    ((CustomKeyViewNew) childView).setSelected();
                }
            } else if(childView instanceof SkillCircleViewLayout){
                currentLayout.setSkillCircleParma((SkillCircleViewLayout)childView, ((SkillCircleViewLayout)childView).getSubKeyConfigs());
            }
        }

        // The flag can also come from setRockerKey. updateRotation only acts on CustomKeyViewNew
        // children, so the rocker-view cases above just pass the flag on.
        currentLayout.setIsRockerKey(isRockerKey);
        if (isRockerKey) {
            updateRotation();
            isRockerKey = false;
        }
        keySelected = false;

        // Only isCombination is cleared; combinationKey keeps its last value until setKey sets it
        // again.
        currentLayout.setIsCombinationKey(isCombination, combinationKey);
        isCombination = false;
        return currentLayout;
    }

    /**
     * Returns the identity given by the most recent build, or 0 before any build.
     */
    public int getLastIdentify(){
        return identityCounter;
    }

    /**
     * Called by a wrapped layout. Negative and unknown identities are ignored. Otherwise the
     * layout leaves both the view tree and the list before the listener is told.
     */
    @Override
    public void onDeleteMoveLayout(int identity) {
        if (identity < 0) {
            return;
        }
        View layout = findLayoutByIdentity(identity);
        if(layout != null){
            this.removeView(layout);
            this.layouts.remove(layout);
            if (listener != null) {
                listener.onRemove(layout);
            }
        }
    }

    /**
     * Records this view's current size on each draw and pushes it into every wrapped layout.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = this.getWidth();
        viewHeight = this.getHeight();
        if (layouts == null) return;

        int size = this.layouts.size();
        for(int i=0; i<size; ++i) {
            layouts.get(i).setViewWidthHeight(viewWidth, viewHeight);
        }
    }

    /**
     * Shortcut for a plain key: mode 2, label size 0, not a rock label, type 0, empty combination,
     * no sub keys and respond mode 1.
     */
    public CustomDragViewHelper setKey(String label, String labelReal, float heightWidthRadio) {
        return setKey(label, labelReal, 2, heightWidthRadio, 0, false, 0, "", null, 1);
    }

    /**
     * Only acts on a CustomKeyViewNew child. Type 2 marks the next build as a combination key with
     * the given combinationKey.
     */
    public CustomDragViewHelper setKey(String label, String labelReal, int mode, float heightWidthRadio, int labelSize, boolean isRockLabel, int type, String combinationKey, List<SubKeyConfig> subKeyConfigs, int respondMode) {
        if (childView instanceof CustomKeyViewNew) {
            isCombination = (type == 2);
            this.combinationKey = combinationKey;
            ((CustomKeyViewNew) childView).setKey(label, labelReal, mode, heightWidthRadio, labelSize, isRockLabel, type, combinationKey, subKeyConfigs, respondMode);
        }
        return this;
    }

    /**
     * Marks the next build as a rocker key so that it gets rotated by label. The call is ignored
     * for other child classes.
     */
    public CustomDragViewHelper setRockerKey(String label, String labelReal, int kc, float heightWidthRadio, int labelSize, int kc2, String skeytag) {
        if (childView instanceof CustomKeyViewNew) {
            isRockerKey = true;
            ((CustomKeyViewNew) this.childView).setRockerKey(label, labelReal, kc, heightWidthRadio, labelSize, kc2, skeytag);
        }

        return this;
    }

    // 左侧肩键向右倾斜，右侧肩键向左倾斜
    private  void updateRotation() {
        // Each shoulder label is compared, ignoring case, against both the key name and the real
        // name. Left labels turn 20 degrees and right labels 340 degrees, that is minus 20. Other
        // labels leave the rotation unchanged.
        if (childView instanceof CustomKeyViewNew) {
            if (((CustomKeyViewNew) childView).getKeyName().equalsIgnoreCase(getResources().getString(R.string.dl_keylabel_lt)) ||
                    ((CustomKeyViewNew) childView).getKeyRealName().equalsIgnoreCase(getResources().getString(R.string.dl_keylabel_lt))) {
                currentLayout.setRotation(20);
            } else if (((CustomKeyViewNew) childView).getKeyName().equalsIgnoreCase(getResources().getString(R.string.dl_keylabel_lb)) ||
                    ((CustomKeyViewNew) childView).getKeyRealName().equalsIgnoreCase(getResources().getString(R.string.dl_keylabel_lb))) {
                currentLayout.setRotation(20);
            } else if (((CustomKeyViewNew) childView).getKeyName().equalsIgnoreCase(getResources().getString(R.string.dl_keylabel_rt)) ||
                    ((CustomKeyViewNew) childView).getKeyRealName().equalsIgnoreCase(getResources().getString(R.string.dl_keylabel_rt))) {
                currentLayout.setRotation(340);
            } else if (((CustomKeyViewNew) childView).getKeyName().equalsIgnoreCase(getResources().getString(R.string.dl_keylabel_rb)) ||
                    ((CustomKeyViewNew) childView).getKeyRealName().equalsIgnoreCase(getResources().getString(R.string.dl_keylabel_rb))) {
                currentLayout.setRotation(340);
            }
        }
    }

    /**
     * On a CustomRockerView the callback mode is set before the shake listener. Other children
     * ignore this call.
     */
    public CustomDragViewHelper setOnShakeListener(CustomRockerView.CallBackMode mode,
                                                   CustomRockerView.DirectionMode directionMode, CustomRockerView.ShakerDirectionMode shakerDirectionMode,
                                                   CustomRockerView.ShakeListener keyboardEventCall) {
        if (childView instanceof CustomRockerView) {
            ((CustomRockerView) childView).setCallBackMode(mode).setOnShakeListener(directionMode, shakerDirectionMode, keyboardEventCall);
        }
        return this;
    }


    public CustomDragViewHelper setOnAngleChangeListener(CustomRockerView.AngleListener listener) {
        if (childView instanceof CustomRockerView) {
            ((CustomRockerView) childView).setOnAngleChangeListener(listener);
        }
        return this;
    }


    public CustomDragViewHelper setOnCoordinateListener(CustomRockerView.CoordinateListener listener) {
        if (childView instanceof CustomRockerView) {
            ((CustomRockerView) childView).setOnCoordinateListener(listener);
        }
        return this;
    }

    /**
     * Defaults fixedSize to true, so build clamps the width.
     */
    public CustomDragViewHelper setViewBase(int id, int marginLeft, int marginTop, int width, int height) {
        return setViewBase(id, marginLeft, marginTop, width, height, true);
    }

    /**
     * Inflates the layout resource without a parent, and the inflated view becomes the pending
     * child.
     */
    public CustomDragViewHelper setViewBase(int id, int marginLeft, int marginTop, int width, int height, boolean fix) {
        View childView = LayoutInflater.from(context).inflate(id, null);
        this.childView = childView;
        return setViewBase(childView, marginLeft, marginTop, width, height, fix);
    }

    /**
     * Stores the pending child, margins and size. The width should be non-zero, since the ratio
     * divides by it.
     */
    public CustomDragViewHelper setViewBase(View childView, int margin_left, int margin_top, int width, int height, boolean fixedSize) {
        this.childView = childView;
        this.marginLeft = margin_left;
        this.marginTop = margin_top;
        this.width = width;
        this.height = height;
        this.fixedSize = fixedSize;
        this.sizeRatio = (height * 1.0f / width * 1.0f);

        return this;
    }

    /**
     * Passes the rocker type to either rocker class and also clears any pending combination flag.
     */
    public CustomDragViewHelper setRockType(int rockerType) {
       if (childView instanceof CustomRockerView) {
           ((CustomRockerView) childView).setRockerType(rockerType);
           isCombination = false;
       } else if(childView instanceof CustomLeftRockerView){
           ((CustomLeftRockerView) childView).setRockerType(rockerType);
           isCombination = false;
       }
       return this;
    }

    /**
     * Only a true value with a CustomKeyViewNew child sets the flag. False never clears it; build
     * does that.
     */
    public CustomDragViewHelper setKeySelected(boolean keySelected) {
        if(keySelected && childView instanceof CustomKeyViewNew){
            this.keySelected = true;
        }
        return this;
    }

    public CustomDragViewHelper setResponseMode(int respondMode) {
        if (childView instanceof CustomKeyViewNew) {
            ((CustomKeyViewNew) childView).setRespondMode(respondMode);
        }
        return this;
    }

    /**
     * Passed to key or skill-circle children only.
     */
    public CustomDragViewHelper setVirtualKeyboardCall(KeyboardEventCallback virtualKeyboardCall){
        if (childView instanceof CustomKeyViewNew) {
            ((CustomKeyViewNew) childView).setVirtualKeyboardCall(virtualKeyboardCall);
        } else if (childView instanceof SkillCircleViewLayout) {
            ((SkillCircleViewLayout) childView).setVirtualKeyboardCall(virtualKeyboardCall);
        }
        return this;
    }

    /**
     * Applied to every layout built after this call. Layouts built earlier keep the listener they
     * were given.
     */
    public void setShowDialogListener(CustomMoveLayout.KeyEditListener showDialogListener) {
        this.showDialogListener = showDialogListener;
    }

    /**
     * Turns an existing key into a combination key in place. The identity must belong to a layout
     * whose first child is a CustomKeyViewNew. The key is set again with empty labels, type 2, the
     * new combination and its current height as label size, with its getmKeyMode value in the
     * respond-mode slot.
     */
    public void updateCombinationView(String key, int identity) {
        if (identity < 0) {
            return;
        }
        View layout = findLayoutByIdentity(identity);
        if (layout != null && layout instanceof CustomMoveLayout) {
            CustomMoveLayout customMoveLayout = (CustomMoveLayout) layout;
            if (customMoveLayout.getChildCount() > 0) {
                customMoveLayout.setIsCombinationKey(true, key);
                CustomKeyViewNew customKeyViewNew = (CustomKeyViewNew) customMoveLayout.getChildAt(0);
                customKeyViewNew.setKey("", "", 2,
                        0, customKeyViewNew.getHeight(), false,
                        2, key, null, customKeyViewNew.getmKeyMode());
            }
        }
    }

    /**
     * Skips negative identities and empty lists, and acts only when the layout's first child is a
     * SkillCircleViewLayout. The child receives the new configs before the layout's parameters are
     * set again from them.
     */
    public void updateSkillCircle(List<SubKeyConfig> subKeyConfigs, int identity) {
        if (identity < 0) {
            return;
        }

        if(CommonUtils.isListEmpty(subKeyConfigs)){
            return;
        }

        View layout = findLayoutByIdentity(identity);
        if (layout != null && layout instanceof CustomMoveLayout) {
            CustomMoveLayout customMoveLayout = (CustomMoveLayout) layout;
            if (customMoveLayout.getChildCount() > 0 && customMoveLayout.getChildAt(0) instanceof SkillCircleViewLayout) {
                ((SkillCircleViewLayout)customMoveLayout.getChildAt(0)).setSubKeyConfigs(subKeyConfigs);
                customMoveLayout.setSkillCircleParma((SkillCircleViewLayout) customMoveLayout.getChildAt(0), subKeyConfigs);
            }
        }
    }

    /**
     * Registers the single listener that is told after a layout is removed.
     */
    public void setOnDragViewHelperCall(DragViewHelperListener listener) {
        this.listener = listener;
    }

    public interface DragViewHelperListener {
        public void onRemove(View moveView);
    }

}
