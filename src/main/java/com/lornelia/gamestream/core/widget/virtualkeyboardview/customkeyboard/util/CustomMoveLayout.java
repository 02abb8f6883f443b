/*
 * Hosts one virtual key view (key, rocker or skill circle) as its first child and lets the user
 * drag, resize and tap it while StreamConfig.ifEnabled is on. Touch handling, moveWithin and
 * scaleBy compute a new frame into the saved* fields and clamp it to viewWidth×viewHeight. They
 * then apply it as layout-params width, height and left/top margins and resize the first child to
 * match. On release, snapToLines aligns the frame to guide lines received over EventBus, and a tap
 * either selects the key or opens a VirtualSettingDialog. EventBus also delivers the touch-valid
 * radius and the skill-circle mask state.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.base.util.eventbus.org.greenrobot.Subscribe;
import com.lornelia.base.util.eventbus.org.greenrobot.ThreadMode;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config2.StreamConfig;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.widget.input.event.CreateEditState;
import com.lornelia.gamestream.core.widget.input.event.KeyboardShowState;
import com.lornelia.gamestream.core.widget.input.event.ValidRadiusInfo;
import com.lornelia.gamestream.core.widget.toast.XToastUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LineConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyViewNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SkillCircleViewLayout;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.VirtualSettingDialog;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CustomLeftRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CustomRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.VirtualLineView;

import java.util.ArrayList;
import java.util.List;

public class CustomMoveLayout extends RelativeLayout {
    /**
     * One shared event instance, posted on every touch while StreamConfig.ifEnabled is set and
     * never modified here.
     */
    private static KeyboardShowState defaultEvent = new KeyboardShowState(false, KeyboardShowState.TYPE_NORMAL);
    /**
     * Frame captured by setTempOriginal and restored by cancelScale; all zero until
     * setTempOriginal is first called.
     */
    private int originalTop, originalBottom, originalLeft, originalRight;
    /**
     * Pending frame in parent coordinates; every reposition writes it here, then turns it into
     * layout params as width = right-left, height = bottom-top and left/top margins.
     */
    private int savedLeft, savedRight, savedTop, savedBottom;
    /**
     * Width limits for scaleBy; the matching height limits are these values times
     * heightWidthRatio.
     */
    private int minWidth, maxWidth;
    /**
     * Handed to DeleteListener so the owner knows which layout the delete request is for.
     */
    private int identity = 0;
    /**
     * Set by snapToLines when an edge fell into a line's band, cleared by moveWithin on every drag
     * step.
     */
    private boolean snappedToLine = false;
    private float heightWidthRatio = 1.0f;
    /**
     * Bounds that every move, snap and scale is clamped to; seeded from StreamConfig and
     * replaceable via setViewWidthHeight.
     */
    private int viewWidth, viewHeight;
    /**
     * Raw screen coordinate of the last processed touch point; set on ACTION_DOWN and advanced
     * after each drag step so move deltas stay incremental.
     */
    private float downX;
    private float downY;
    /**
     * True from ACTION_DOWN until the pointer moves clickSensitive pixels or more in edit mode;
     * while true, ACTION_UP treats the gesture as a tap.
     */
    private boolean dragging = false;
    /**
     * Raw-pixel threshold below which movement on both axes still counts as a tap.
     */
    private int clickSensitive = 10;//点击事件
    private List<VirtualLineView> lineViews = new ArrayList<>();
    private boolean rockerKey = false;
    private boolean combinationKey = false;
    private String combinationKeyName;
    /**
     * Passed to VirtualSettingDialog together with its product with heightWidthRatio when the
     * dialog is first built.
     */
    private int perWidthLength; //一份的宽度
    private int keySizeLevel;
    private boolean skillMaskAdded = false;
    private SkillCircleViewLayout skillCircleView;
    private List<SubKeyConfig> skillSubKeys;
    /**
     * Set from ValidRadiusInfo; when invalid is true and the key has skill sub-keys, a press
     * outside a circle of this radius around the view centre is not consumed.
     */
    private float validRadius = 0f;
    private boolean invalid = false;

    public interface DeleteListener {
        void onDeleteMoveLayout(int identity);
    }

    public interface KeyEditListener {
        void showedDialog();

        void showEditCombination(String combinationKeyName, int identity);

        void showEditSkillCircle(List<SubKeyConfig> skillSubKeys, int circleIdentity, boolean isSkill);
    }

    private DeleteListener deleteListener = null;
    private VirtualSettingDialog editDialog;
    private KeyEditListener keyEditListener = null;

    public CustomMoveLayout(Context context) {
        this(context, null);
    }

    public CustomMoveLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomMoveLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Seeds the clamp bounds from StreamConfig so moves and scales work before setViewWidthHeight
     * is called.
     */
    private void init() {
        viewWidth = StreamConfig.tryMode;
        viewHeight = StreamConfig.byteFormat;
        // The view registers here, in the constructor, and unregisters in onDetachedFromWindow. A
        // view that is detached and then attached again registers again in onAttachedToWindow.
        EventBus.getDefault().register(this);
    }

    /**
     * Offsets the current frame by (moveX, moveY) and, for each guide line whose span overlaps the
     * view along the line, pulls a nearby edge onto it. An edge snaps when it lies within padding
     * of the line's thick band: e.g. lineTop 300, thick 4, padding 20 gives a band of 280..324, so
     * a top of 310 becomes 304, just below the line. Horizontal lines test top before bottom,
     * vertical lines left before right, and later lines see and may override earlier results.
     */
    private void snapToLines(int moveX, int moveY) {
        // With no lines the flag is cleared, so the caller does not apply the saved frame.
        if (lineViews == null || lineViews.size() <= 0) {
            snappedToLine = false;
            return;
        }
        int newLeft = getLeft() + moveX;
        int newTop = getTop() + moveY;
        int newRight = getRight() + moveX;
        int newBottom = getBottom() + moveY;
        for (VirtualLineView virtualLineView : lineViews) {
            LineConfig lineConfig = virtualLineView.getLineConfig();
            if (lineConfig != null) {
                if (lineConfig.getLineDirection() == 0) { // 横线
                    // Only lines whose horizontal span overlaps the view (inclusive) can attract
                    // its top or bottom edge.
                    if (newLeft + getWidth() >= lineConfig.getLineLeft() && newLeft <= (lineConfig.getLineLeft() + lineConfig.getLineLength())) {
                        if (newTop >= (lineConfig.getLineTop() - virtualLineView.getLinePadding()) && newTop <= (lineConfig.getLineTop() + virtualLineView.getLineThick() + virtualLineView.getLinePadding())) {
                            newTop = lineConfig.getLineTop() + virtualLineView.getLineThick();
                            newBottom = newTop + getHeight();
                            snappedToLine = true;
                        } else if (newBottom >= (lineConfig.getLineTop() - virtualLineView.getLinePadding()) && newBottom <= (lineConfig.getLineTop() + virtualLineView.getLineThick() + virtualLineView.getLinePadding())) {
                            // The bottom edge is in the band, so the view is placed to rest on top
                            // of the line.
                            newBottom = lineConfig.getLineTop();
                            newTop = newBottom - getHeight();
                            snappedToLine = true;
                        }
                    }
                } else if (lineConfig.getLineDirection() == 1) { // 竖线
                    if (newTop + getHeight() >= lineConfig.getLineTop() && newTop <= lineConfig.getLineTop() + lineConfig.getLineLength()) {
                        if (newLeft >= (lineConfig.getLineLeft() - virtualLineView.getLinePadding()) && newLeft <= (lineConfig.getLineLeft() + virtualLineView.getLineThick() + virtualLineView.getLinePadding())) {
                            newLeft = lineConfig.getLineLeft() + virtualLineView.getLineThick();
                            newRight = newLeft + getWidth();
                            snappedToLine = true;
                        } else if (newRight >= (lineConfig.getLineLeft() - virtualLineView.getLinePadding()) && newRight <= (lineConfig.getLineLeft() + virtualLineView.getLineThick() + virtualLineView.getLinePadding())) {
                            newRight = lineConfig.getLineLeft();
                            newLeft = newRight - getWidth();
                            snappedToLine = true;
                        }
                    }
                }
            }
        }
        // Nothing snapped, so saved* is left as it was; the flag is only ever set in this method,
        // so a true value from an earlier call survives until moveWithin clears it.
        if (!snappedToLine) {
            return;
        }
        // Clamp into 0..viewWidth and 0..viewHeight while keeping the size; right and bottom are
        // checked last, so they win for a view larger than the bounds.
        if (newLeft < 0) {
            newLeft = 0;
            newRight = newLeft + getWidth();
        }
        if (newRight > viewWidth) {
            newRight = viewWidth;
            newLeft = viewWidth - getWidth();
        }
        if (newTop < 0) {
            newTop = 0;
            newBottom = newTop + getHeight();
        }
        if (newBottom > viewHeight) {
            newBottom = viewHeight;
            newTop = viewHeight - getHeight();
        }
        savedLeft = newLeft;
        savedTop = newTop;
        savedRight = newRight;
        savedBottom = newBottom;
    }

    /**
     * Reverts a resize by applying the frame last captured by setTempOriginal as layout params and
     * resizing the first child with the same per-type rules as scaleBy.
     */
    public void cancelScale() {
        requestLayout();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(originalRight - originalLeft, +originalBottom - originalTop);
        lp.setMargins(originalLeft, originalTop, 0, 0);
        setLayoutParams(lp);
        if (getChildAt(0) != null) {
            if (getChildAt(0) instanceof CustomLeftRockerView) {
                int availableWidth = originalRight - originalLeft;
                int availableHeight = originalBottom - originalTop;
                ((CustomLeftRockerView) getChildAt(0)).resetSize(availableWidth, availableHeight);
            } else if (getChildAt(0) instanceof CustomKeyViewNew) {
                int availableWidth = originalRight - originalLeft;
                int availableHeight = originalBottom - originalTop;
                ((CustomKeyViewNew) getChildAt(0)).resetSize(availableWidth, availableHeight);
                // Rocker keys redraw their special background for the new height, keyed by the
                // real key name, or by the key name when the real name is empty.
                if (rockerKey) {
                    ((CustomKeyViewNew) getChildAt(0)).setSpecialKeyBg(!TextUtils.isEmpty(((CustomKeyViewNew) getChildAt(0)).getKeyRealName()) ? ((CustomKeyViewNew) getChildAt(0)).getKeyRealName() : ((CustomKeyViewNew) getChildAt(0)).getKeyName(), availableHeight);
                }
            } else if (getChildAt(0) instanceof SkillCircleViewLayout) {
                int availableHeight = originalBottom - originalTop;
                ((SkillCircleViewLayout) getChildAt(0)).setRadius((float) availableHeight / 2, false);
            }
        }
    }

    /**
     * Forwards to KeyEditListener and does nothing when no listener is set; editSkillCircle below
     * forwards the same way.
     */
    public void editCombinationKeys(String keyName, int identity) {
        if (keyEditListener != null) {
            keyEditListener.showEditCombination(keyName, identity);
        }
    }

    public void editSkillCircle(List<SubKeyConfig> skillSubKeys, int circleIdentity, boolean isSkillCircle) {
        if (keyEditListener != null) {
            keyEditListener.showEditSkillCircle(skillSubKeys, circleIdentity, isSkillCircle);
        }
    }

    public int getIdentity() {
        return identity;
    }

    /**
     * Delivered on the main thread, the same thread that reads validRadius and invalid in
     * onTouchEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void invalidRegion(ValidRadiusInfo radiusInfo) {
        validRadius = radiusInfo.getValidRadius();
        invalid = radiusInfo.isInvalid();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check is needed because init has already registered a freshly built view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In edit mode every touch event, whatever its action, posts the shared defaultEvent.
        if (StreamConfig.ifEnabled) {
            EventBus.getDefault().post(defaultEvent);
        }
        int action = event.getAction();
        // These locals shadow the fields: they hold this event's raw position, while the fields
        // hold the last processed point.
        float downX = event.getRawX();
        float downY = event.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                savedLeft = getLeft();
                savedRight = getRight();
                savedTop = getTop();
                savedBottom = getBottom();
                this.downX = downX;
                this.downY = downY;
                // For a skill-circle key inside an invalid region, a press outside the valid
                // circle returns false so the gesture is not consumed here. E.g. a 200×200 view
                // with radius 60 rejects a press at (10,10), about 127 px from the centre
                // (100,100).
                if (invalid) {
                    if (!CommonUtils.isListEmpty(skillSubKeys)) {
                        // The centre is in view-local coordinates, matching event.getX/getY, which
                        // are local as well.
                        int x = (savedRight - savedLeft) / 2;
                        int y = (savedBottom - savedTop) / 2;
                        if (!isInsideCircle(event.getX(), event.getY(), x, y, validRadius)) {
                            return false;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (StreamConfig.ifEnabled) {
                    float viewDeltaX = downX - this.downX;
                    float viewDeltaY = downY - this.downY;
                    // Under the threshold on both axes the gesture stays a tap; once dragging is
                    // false every later move takes the else branch. E.g. clickSensitive 10, press
                    // at x=100: a move to 105 changes nothing, a move to 115 shifts the view by 15
                    // and resets downX to 115.
                    if (Math.abs(viewDeltaX) < clickSensitive && Math.abs(viewDeltaY) < clickSensitive && dragging) {
                        dragging = true;
                    } else {
                        dragging = false;
                        float rawX = event.getRawX();
                        float rawY = event.getRawY();
                        float moveX = rawX - this.downX;
                        float moveY = rawY - this.downY;
                        // 更新起始点的位置
                        this.downX = rawX;
                        this.downY = rawY;
                        // moveWithin writes the clamped frame into saved*, which then becomes the
                        // new size and margins.
                        moveWithin((int) moveX, (int) moveY);
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(savedRight - savedLeft, savedBottom - savedTop);
                        lp.setMargins(savedLeft, savedTop, 0, 0);
                        setLayoutParams(lp);
                        requestLayout();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release that never crossed the click threshold is a tap: in edit mode it
                // either selects the key (skill-circle creation) or opens the settings dialog.
                if (dragging && StreamConfig.ifEnabled) {
                    if (StreamConfig.skillCircleEnabled) {
                        if (getChildAt(0) instanceof CustomKeyViewNew) {
                            ((CustomKeyViewNew) getChildAt(0)).setSelected();
                        } else if (getChildAt(0) instanceof CustomRockerView) {
                            XToastUtil.getInstance().show(getContext(), getResources().getString(R.string.dl_grey_cannot_create_skill_circle));
                        }
                    } else {
                        // The dialog is built once and reused; its size arguments are fixed at
                        // that moment, while the key flags and skill data are pushed again on
                        // every show.
                        if (editDialog == null) {
                            editDialog = new VirtualSettingDialog(getContext(), perWidthLength, (int) (perWidthLength * heightWidthRatio), keySizeLevel);
                            editDialog.setCustomMoveLayout(this);
                        }
                        editDialog.show();
                        editDialog.setIsRockerKey(rockerKey);
                        editDialog.setIsCombinationKey(combinationKey, combinationKeyName);
                        // Requires skillCircleView to have been set through setSkillCircleParma
                        // whenever skillSubKeys is non-empty.
                        if (!CommonUtils.isListEmpty(skillSubKeys)) {
                            editDialog.setSkillCircleView(skillCircleView.getSkillIndex(), skillSubKeys);
                            if (keyEditListener != null) {
                                skillCircleView.setSkillOpen(true);
                            }
                        }
                        if (keyEditListener != null) {
                            keyEditListener.showedDialog();
                        }
                    }
                }
                // Zero offsets make snapToLines test the frame as it now stands; this runs on
                // every release, tap or drag.
                int snapDeltaX = 0;
                int snapDeltaY = 0;
                snapToLines(snapDeltaX, snapDeltaY);
                // Only a successful snap changes the layout; otherwise the frame set during the
                // drag stays.
                if (snappedToLine) {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(savedRight - savedLeft, savedBottom - savedTop);
                    lp.setMargins(savedLeft, savedTop, 0, 0);
                    setLayoutParams(lp);
                    requestLayout();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Shifts the current frame by the delta and clamps it inside viewWidth×viewHeight without
     * changing its size, pinning the edge that overflowed; e.g. left 10 with delta -30 gives left
     * 0 and right equal to the width. It also clears snappedToLine so the release snap starts
     * fresh.
     */
    private void moveWithin(int viewDeltaX, int viewDeltaY) {
        int newLeft = getLeft() + viewDeltaX;
        int newTop = getTop() + viewDeltaY;
        int newRight = getRight() + viewDeltaX;
        int newBottom = getBottom() + viewDeltaY;
        if (newLeft < 0) {
            newLeft = 0;
            newRight = newLeft + getWidth();
        }
        if (newRight > viewWidth) {
            newRight = viewWidth;
            newLeft = viewWidth - getWidth();
        }
        if (newTop < 0) {
            newTop = 0;
            newBottom = newTop + getHeight();
        }
        if (newBottom > viewHeight) {
            newBottom = viewHeight;
            newTop = viewHeight - getHeight();
        }
        savedLeft = newLeft;
        savedTop = newTop;
        savedRight = newRight;
        savedBottom = newBottom;
        snappedToLine = false;
    }

    /**
     * Does not detach this view itself: the DeleteListener is told the identity to act on, and
     * without a listener nothing happens.
     */
    public void removeView() {
        if (deleteListener != null) {
            deleteListener.onDeleteMoveLayout(identity); // call listener
        }
    }

    /**
     * 扩大
     */
    public void scaleExpend(int viewDeltaX, int viewDeltaY) {
        // Grows each side by the delta, so the width gains twice viewDeltaX before limits apply.
        scaleBy(viewDeltaX, viewDeltaY, 0);
    }

    /**
     * 缩小
     */
    public void scaleReduce(int viewDeltaX, int viewDeltaY) {
        // Shrinks each side by the delta, so the width loses twice viewDeltaX before limits apply.
        scaleBy(viewDeltaX, viewDeltaY, 1);
    }

    public void setClickSensitive(int clickSensitive) {
        this.clickSensitive = clickSensitive;
    }

    /**
     * Height-to-width factor used for the dialog height and for the height limits in scaleBy.
     */
    public void setHeightWidthRadio(float radio) {
        this.heightWidthRatio = radio;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public void setIsCombinationKey(boolean isCombinationKey, String combinationKeyName) {
        this.combinationKey = isCombinationKey;
        this.combinationKeyName = combinationKeyName;
    }

    public void setIsRockerKey(boolean rockerKey) {
        this.rockerKey = rockerKey;
    }

    public void setKeySizeLevel(int keySizeLevel) {
        this.keySizeLevel = keySizeLevel;
    }

    /**
     * Subscribed as sticky; copies the posted list's elements into the layout's own list, which
     * snapToLines reads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void setLineViewList(List<VirtualLineView> lineViews) {
        this.lineViews.clear();
        this.lineViews.addAll(lineViews);
    }

    public void setMaxWidthLength(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public void setOnDeleteMoveLayout(DeleteListener listener) {
        this.deleteListener = listener;
    }

    public void setPerWidthLength(int perWidthLength) {
        this.perWidthLength = perWidthLength;
    }

    public void setShowDialogListener(KeyEditListener listener) {
        this.keyEditListener = listener;
    }

    public void setSkillCircleParma(SkillCircleViewLayout skillCircleView, List<SubKeyConfig> subKeys) {
        this.skillCircleView = skillCircleView;
        this.skillSubKeys = subKeys;
    }

    /**
     * Captures the current saved* frame as the state cancelScale returns to, so it must run before
     * scaling for cancel to undo that scaling; saved* only holds a real frame after a touch, snap
     * or scale has set it.
     */
    public void setTempOriginal() {
        originalBottom = savedBottom;
        originalLeft = savedLeft;
        originalRight = savedRight;
        originalTop = savedTop;
    }

    /**
     * Replaces the StreamConfig-seeded bounds used for every clamp.
     */
    public void setViewWidthHeight(int widthLength, int heightLength) {
        this.viewWidth = widthLength;
        this.viewHeight = heightLength;
    }

    /**
     * Only rocker layouts react: on create, a full-size overlay with the dl_key_cannot_selected
     * drawable is added as the second child, otherwise the child at index 1 is removed. The
     * child-count check together with skillMaskAdded keeps repeated events from adding or removing
     * twice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void skillCircleCreate(CreateEditState state) {
        if (!(getChildAt(0) instanceof CustomRockerView)) {
            return;
        }
        if (state.isCreate()) {
            if (getChildCount() == 1) {
                if (!skillMaskAdded) {
                    View view = new View(getContext());
                    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    view.setLayoutParams(lp);
                    view.setBackground(getResources().getDrawable(R.drawable.dl_key_cannot_selected));
                    addView(view);
                    skillMaskAdded = true;
                }
            }
        } else {
            if (getChildCount() == 2) {
                if (skillMaskAdded) {
                    removeViewAt(1);
                    skillMaskAdded = false;
                }
            }
        }
    }

    /**
     * Resizes around the current frame, type 0 growing and type 1 shrinking, and ignores the call
     * when the width is already at maxWidth (grow) or minWidth (shrink). The result is shifted
     * back inside the bounds, then trimmed or padded equally on both sides to the width range, and
     * for height to that range times heightWidthRatio. Finally saved* becomes layout params and
     * the first child is resized.
     */
    private void scaleBy(int viewDeltaX, int viewDeltaY, int type) {
        if ((getWidth() >= maxWidth) && (type == 0)) {
            return; //已经扩到最大
        }
        if ((getWidth() <= minWidth) && (type == 1)) {
            return; //已经缩到最小
        }
        requestLayout();
        int newLeft = 0;
        int newTop = 0;
        int newRight = 0;
        int newBottom = 0;
        if (type == 0) {
            newLeft = getLeft() - viewDeltaX;
            newTop = getTop() - viewDeltaY;
            newRight = getRight() + viewDeltaX;
            newBottom = getBottom() + viewDeltaY;
        } else if (type == 1) {
            newLeft = getLeft() + viewDeltaX;
            newTop = getTop() + viewDeltaY;
            newRight = getRight() - viewDeltaX;
            newBottom = getBottom() - viewDeltaY;
        }
        // Unlike moveWithin, overflow here shifts the whole frame back so the new size is kept;
        // e.g. left -15 becomes 0 and right grows by 15.
        if (newLeft < 0) {
            newRight = newRight + (-newLeft);
            newLeft = 0;
        }
        if (newRight > viewWidth) {
            newLeft = newLeft - (newRight - viewWidth);
            newRight = viewWidth;
        }
        if (newTop < 0) {
            newBottom = newBottom + (-newTop);
            newTop = 0;
        }
        if (newBottom > viewHeight) {
            newTop = newTop - (newBottom - viewHeight);
            newBottom = viewHeight;
        }
        // Caps the height at maxWidth × heightWidthRatio by trimming half the excess from each
        // side.
        if (newBottom - newTop > maxWidth * heightWidthRatio) {
            int dy = (int) ((newBottom - newTop - maxWidth * heightWidthRatio) / 2);
            newTop += dy;
            newBottom -= dy;
        }
        // Integer halving: width 221 with maxWidth 200 gives dx 10 and leaves the width at 201.
        if (newRight - newLeft > maxWidth) {
            int dx = (newRight - newLeft - maxWidth) / 2;
            newLeft += dx;
            newRight -= dx;
        }
        // The minimum checks come after the caps, so the minimum wins if the two limits overlap.
        if (newBottom - newTop < minWidth * heightWidthRatio) {
            int dy = (int) ((minWidth * heightWidthRatio - (newBottom - newTop)) / 2);
            newTop -= dy;
            newBottom += dy;
        }
        if (newRight - newLeft < minWidth) {
            int dx = (minWidth - (newRight - newLeft)) / 2;
            newLeft -= dx;
            newRight += dx;
        }
        // 缩放图标
        savedLeft = newLeft;
        savedTop = newTop;
        savedRight = newRight;
        savedBottom = newBottom;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(savedRight - savedLeft, savedBottom - savedTop);
        lp.setMargins(savedLeft, savedTop, 0, 0);
        setLayoutParams(lp);
        // Only the first child is sized; a mask added by skillCircleCreate follows the parent
        // through MATCH_PARENT.
        if (getChildAt(0) != null) {
            if (getChildAt(0) != null) {
                if (getChildAt(0) instanceof CustomLeftRockerView) {
                    int availableWidth = savedRight - savedLeft;
                    int availableHeight = savedBottom - savedTop;
                    ((CustomLeftRockerView) getChildAt(0)).resetSize(availableWidth, availableHeight);
                } else if (getChildAt(0) instanceof CustomKeyViewNew) {
                    int availableWidth = savedRight - savedLeft;
                    int availableHeight = savedBottom - savedTop;
                    ((CustomKeyViewNew) getChildAt(0)).resetSize(availableWidth, availableHeight);
                    if (rockerKey) {
                        ((CustomKeyViewNew) getChildAt(0)).setSpecialKeyBg(!TextUtils.isEmpty(((CustomKeyViewNew) getChildAt(0)).getKeyRealName()) ? ((CustomKeyViewNew) getChildAt(0)).getKeyRealName() : ((CustomKeyViewNew) getChildAt(0)).getKeyName(), availableHeight);
                    }
                } else if (getChildAt(0) instanceof SkillCircleViewLayout) {
                    // The skill circle's radius is set to half the new height.
                    int availableHeight = savedBottom - savedTop;
                    ((SkillCircleViewLayout) getChildAt(0)).setRadius((float) availableHeight / 2, false);
                }
            }
        }
    }

    /**
     * Compares squared distances, so no square root is taken, and a point exactly on the circle
     * counts as inside.
     */
    private boolean isInsideCircle(float touchX, float touchY, float circleCenterX, float circleCenterY,
                                   float radius) {
        if (radius <= 0) {
            // 半径为0/负数，表示可以点击任意位置
            return true;
        }
        float distanceX = circleCenterX - touchX;
        float distanceY = circleCenterY - touchY;
        return (distanceX * distanceX) + (distanceY * distanceY) <= radius * radius;
    }
}
