/*
 * Draws a circular skill ring: a central button, the skill index and name, and one ring sector per
 * sub-key, each labelled with its key name or a shortened group label. Touch handling depends on
 * interactionState. In normal state, pressing the centre expands the ring, sliding picks a sector
 * (widened out to sectorOuterRadius), and release sends that sub-key through AnalogSendKeyHelper
 * and collapses the ring. In sort state, dragging a key onto another sector swaps the two entries
 * in the config list and posts SortState. setRadius (called from onMeasure) sizes every shape from
 * the radius, setSubKeyConfigs fixes the sector count and angles, and
 * rebuildSectors/updateSectorPath build the paths and label boxes that onDraw paints; onDraw draws
 * nothing until both radius and configs are set. EventBus carries CreateEditState in and
 * ValidRadiusInfo out.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.base.util.eventbus.org.greenrobot.Subscribe;
import com.lornelia.base.util.eventbus.org.greenrobot.ThreadMode;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config2.StreamConfig;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.helper.AnalogSendKeyHelper;
import com.lornelia.gamestream.core.widget.input.event.CreateEditState;
import com.lornelia.gamestream.core.widget.input.event.SortState;
import com.lornelia.gamestream.core.widget.input.event.ValidRadiusInfo;
import com.lornelia.gamestream.core.widget.toast.XToastUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.KeyboardEventCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * View that lays out its sub-keys as equal sectors around a centre button; all geometry sits in
 * the square whose corner is the view's top-left corner and whose side is twice the radius.
 */
public class SkillCircleView extends View {
    private String skillName; // 技能名称
    private int skillIndex = 1; // 技能序列
    /**
     * Half the shorter measured side, set by onMeasure and passed to setRadius; every size below
     * is a fixed fraction of it.
     */
    private float radius; // 半径
    /**
     * 28/110 of radius (28 px when radius is 110); used as the centre-button hit radius, half the
     * centre bitmap side, and the inner edge of every sector path.
     */
    private float centerHalfSize; // 一半数值
    /**
     * 42/55 of radius (84 px at radius 110); the outer edge of idle sectors and of the sort-mode
     * drop band.
     */
    private float sectorInnerRadius; // 扇形范围内花
    /**
     * Same value as centerHalfSize; onDraw returns early while it is zero or less, and in normal
     * mode a finger must be at least this far from the centre to select a sector.
     */
    private float minVisibleRadius; // 最小可视半径
    /**
     * 49/55 of radius (98 px at radius 110); the outer edge of the selected, enlarged sector and
     * of its highlight arc.
     */
    private float sectorOuterRadius; // 扇形范围外花

    /**
     * skillIndexTextSize is the large index digit drawn behind the skill name; skillNameTextSize
     * is also reused as the drag bubble radius.
     */
    private float skillNameTextSize, skillIndexTextSize;// 内圆文字大小
    private float centerBitmapSize; // 中心图片边长
    /**
     * Sizes for unselected and selected sector labels; updateKeyTextSizes picks them from the key
     * count and radius.
     */
    private float keyTextSize;
    private float selectedKeyTextSize;


    /**
     * Colour of the dashed circle and diagonal line drawn only in create state.
     */
    private int dashedCircleColor = Color.parseColor("#717171");
    private float dashedCircleRadius;
    private int glowColor = Color.parseColor("#6ABEB1");
    /**
     * Alpha values in this class are 0 to 255 and are applied after setColor, since setColor also
     * replaces the alpha.
     */
    private int glowAlpha = 60;
    /**
     * 36/55 of radius; the glow ring is drawn slightly beyond this, see drawPressedRing.
     */
    private float glowRadius;
    private float glowStrokeWidth;
    private float highlightStrokeWidth;
    private int ringColor = Color.parseColor("#44FFF2");
    private int ringAlpha = 255;

    private int selectedSectorColor = Color.rgb(1, 149, 126);
    private int selectedSectorAlpha = 153;
    private int gradientCenterColor = Color.parseColor("#202020");
    private int gradientEdgeColor = Color.rgb(106, 190, 177);
    private int selectedTextColor = Color.rgb(0, 215, 177);
    private int selectedTextAlpha = 255;
    private int skillIndexColor = Color.parseColor("#00D7B1");
    private int skillIndexAlpha = 76;
    private int skillNameColor = Color.parseColor("#5E5E5E");
    private int skillNameAlpha = 255;

    private int createIndexColor = Color.parseColor("#5E5E5E");
    private int createIndexAlpha = 100;

    private int dragBackgroundColor = Color.parseColor("#000000");
    private int dragBackgroundAlpha = 120;
    private float dragRadius;
    private float dragTextSize;

    private ScaleAnimation expandAnimation; // 展开动画
    private ScaleAnimation collapseAnimation; // 收缩动画
    private float animationPivotY; // 收缩动画中心点
    private float expandPivotY; // 展开动画中心点
    /**
     * Read once when the field is initialised; dpToPx multiplies by it.
     */
    private float density = getContext().getResources().getDisplayMetrics().density;
    /**
     * 是否按了圆心
     */
    private boolean pressedInside = false;

    /**
     * 是否创建完成
     */
    private boolean creating;

    // 是否显示按下光环
    private boolean glowVisible = false;
    private boolean selectedHighlight = false;
    /**
     * Sentinel for "no sector"; selectedIndex and previousIndex start and are reset to it.
     */
    private static int NO_INDEX = -1;
    /**
     * Sector that was selected before the current one, so updateSectorPath(1, ...) can shrink it
     * back to the idle band.
     */
    private int previousIndex = NO_INDEX;
    /**
     * The centre bitmaps are decoded and scaled again on every onDraw, and the pressed variant in
     * every drawPressedRing call.
     */
    private Bitmap centerBitmap, scaledCenterBitmap, disabledCenterBitmap, scaledDisabledBitmap;
    /**
     * One closed path per key, replaced as a whole by rebuildSectors; after a rebuild for
     * STATE_NORMAL every entry is null, which is why drawing it is gated on glowVisible.
     */
    private RingSectorPath[] sectorPaths;
    /**
     * Square label boxes of side hitRectSize, one per key, centred halfway across the sector band;
     * drawSectorLabel centres text in them.
     */
    private Rect[] keyRects;

    // 是否在拖拽
    private boolean dragging = false;
    // 手指是否移入了某个扇形
    private boolean sectorHit = false;
    /**
     * Set on a sort-mode ACTION_DOWN that lands in a sector band; it gates bubble movement and the
     * swap on release.
     */
    private boolean pressOnKey = false;
    private boolean dropTargetFound = false;
    /**
     * Coordinates of the latest touch event, read by the touch handlers.
     */
    private float touchX, touchY;
    /**
     * Centre of the floating bubble in sort mode; both values follow the finger on each move,
     * clamped inside the ring when the finger leaves it.
     */
    private float dragX, dragStartY;
    private SubKeyConfig swapSourceConfig, swapTargetConfig;// 拖动交换的按钮
    /**
     * Reused list filled by parseGroupKeyNames and read right after in sendSubKeyConfig.
     */
    private ArrayList<String> groupKeyNames;
    /**
     * Both equal radius after setRadius, so the ring centre is (radius, radius) in view
     * coordinates.
     */
    private float centerX, centerY;
    private List<SubKeyConfig> subKeyConfigs;
    /**
     * 3π/2 − sectorRadian/2, so sector 0 is centred straight up (screen y grows down); hit tests
     * add i × sectorRadian for sector i.
     */
    private double startRadian;

    /**
     * Number of sub-keys; set only by setSubKeyConfigs and used to size the path and label arrays.
     */
    private int keyCount;// sub key 的数量
    /**
     * Degree form of startRadian for Canvas arcs: with 6 keys sectorAngle is 60 and startAngle
     * 240, so sector 0 spans 240 to 300, centred on 270 (top).
     */
    private float startAngle;
    private double sectorRadian;
    /**
     * 360 divided by keyCount in integer arithmetic, so 7 keys give 51, not 51.43.
     */
    private float sectorAngle;
    /**
     * These three are recomputed per frame by drawDraggingKey for a group key's pie of initials.
     */
    private float drawStartAngle;
    /**
     * One of the STATE_* constants; set by setSkillState and read by onDraw and onTouchEvent.
     */
    private int interactionState = STATE_NORMAL;
    /**
     * Source index of the dragged key, set on sort-mode ACTION_DOWN; dragToIndex is the sector it
     * is dropped on.
     */
    private int dragFromIndex;
    private int dragToIndex;
    private int groupCharCount;
    private float drawSectorAngle;
    /**
     * Passed to AnalogSendKeyHelper.init; while it is null sendSubKeyConfig does nothing.
     */
    private KeyboardEventCallback virtualKeyView;

    /**
     * initialize registers the view with EventBus, so onAttachedToWindow finds it already
     * registered.
     */
    public SkillCircleView(Context context) {
        super(context);
        initialize();
    }
    /**
     * Sector under the finger in normal mode; stays set until the collapse animation ends or
     * setSkillOpen(false), so its key is sent on release.
     */
    private int selectedIndex = NO_INDEX;
    /**
     * When true, setRadius rebuilds the expanded sectors for the new geometry.
     */
    private boolean skillOpen = false;

    // 收缩动画播放
    private void playCollapseAnimation() {
        // Builds a new animation when the pivot stored at creation no longer matches centerY after
        // a measured resize (for example radius 100 to 120 moves the pivot from 100 to 120);
        // otherwise the cached one is replayed, and the last branch builds the first one.
        if (collapseAnimation != null && animationPivotY != centerY && centerY != 0) {
            collapseAnimation = null;
            animationPivotY = centerY;
            collapseAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, centerX, animationPivotY);
            collapseAnimation.setInterpolator(new AccelerateInterpolator());
            collapseAnimation.setDuration(200L);
            collapseAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rebuildSectors(SkillCircleView.STATE_NORMAL);
                    selectedIndex = SkillCircleView.NO_INDEX;
                    previousIndex = SkillCircleView.NO_INDEX;
                    pressedInside = false;
                    sectorHit = false;
                    selectedHighlight = false;
                    invalidate();
                    if (pressListener != null) {
                        // Tells the listener the ring is released, matching onPressed(true) sent
                        // on a centre press.
                        pressListener.onPressed(false);
                    }
                }
            });
            startAnimation(collapseAnimation);
        } else if (collapseAnimation != null) {
            startAnimation(collapseAnimation);
        } else {
            animationPivotY = centerY;
            collapseAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, centerX, animationPivotY);
            collapseAnimation.setInterpolator(new AccelerateInterpolator());
            collapseAnimation.setDuration(200L);
            collapseAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rebuildSectors(SkillCircleView.STATE_NORMAL);
                    selectedIndex = SkillCircleView.NO_INDEX;
                    previousIndex = SkillCircleView.NO_INDEX;
                    pressedInside = false;
                    sectorHit = false;
                    selectedHighlight = false;
                    invalidate();
                    if (pressListener != null) {
                        pressListener.onPressed(false);
                    }
                }
            });
            startAnimation(collapseAnimation);
        }
    }

    // 伸展动画播放
    private void playExpandAnimation() {
        if (expandAnimation != null && expandPivotY != centerX && centerX != 0) {
            expandAnimation = null;
            expandPivotY = centerX;
            expandAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, expandPivotY, centerY);
            expandAnimation.setInterpolator(new DecelerateInterpolator());
            expandAnimation.setDuration(200L);
            startAnimation(expandAnimation);
        } else if (expandAnimation != null) {
            startAnimation(expandAnimation);
        } else {
            expandPivotY = centerX;
            expandAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, expandPivotY, centerY);
            expandAnimation.setInterpolator(new DecelerateInterpolator());
            expandAnimation.setDuration(200L);
            startAnimation(expandAnimation);
        }
    }

    // 根据按钮数量更新文字大小
    private void updateKeyTextSizes() {
        if (keyCount >= 7) {
            // 7个及以上按钮时文字偏小
            keyTextSize = 42f * radius / 495f;
            selectedKeyTextSize = radius * 5f / 55f;
        } else {
            keyTextSize = 56f * radius / 495f;
            selectedKeyTextSize = radius * 7f / 55f;
        }
    }

    public int getSkillIndex() {
        return this.skillIndex;
    }

    /**
     * Returns the same list that sort-mode drags reorder in place.
     */
    public List<SubKeyConfig> getSubKeyConfigs() {
        return this.subKeyConfigs;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initialize already registered at construction, so this check avoids a second register;
        // it matters after a detach has unregistered the view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 创建模式下绘制创建态，否则绘制技能圈及按下时的扇形
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setRadius has produced a positive size and setSubKeyConfigs has
        // set at least one key.
        if (this.minVisibleRadius <= 0.0F || this.keyCount <= 0) {
            return;
        }
        if (this.interactionState == STATE_CREATE) {
            glowVisible = false;
            this.drawCreateState(canvas);
        } else {
            // fillPaint is shared and may still carry the dash effect and stroke style from other
            // draw paths, so it is reset before use.
            this.fillPaint.reset();
            this.fillPaint.setAntiAlias(true);
            this.centerBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.dl_skill_circle_center, (BitmapFactory.Options) null);
            this.scaledCenterBitmap = this.scaleBitmap(this.centerBitmap, (int) this.centerBitmapSize, (int) this.centerBitmapSize);
            canvas.drawBitmap(this.scaledCenterBitmap, this.centerX - this.centerHalfSize, this.centerY - this.centerHalfSize, this.fillPaint);
            // glowVisible is set by rebuildSectors(STATE_SORT), which runs on a centre press,
            // setSkillOpen(true) or a sort/disabled state; only then are the sectors drawn.
            if (this.glowVisible) {
                this.drawPressedRing(canvas);
            }

            // The skill index is drawn first in large, faint text so the skill name sits over it.
            this.fillPaint.setColor(this.skillIndexColor);
            this.fillPaint.setAlpha(this.skillIndexAlpha);
            this.fillPaint.setStyle(Paint.Style.FILL);
            this.fillPaint.setTextSize(this.skillIndexTextSize);
            Rect bounds = new Rect();
            this.fillPaint.getTextBounds(String.valueOf(this.skillIndex), 0, String.valueOf(this.skillIndex).length(), bounds);
            // Baseline at centre plus half the glyph height (integer half) minus 3 px puts the
            // digits roughly on the vertical centre.
            float baseline = this.centerY + (float) (bounds.height() / 2) - 3.0F;
            float skillNameX;
            // Index 1 starts a full glyph width left of centre, any other index 7/12 of its width
            // left of centre.
            if (this.skillIndex == 1) {
                skillNameX = this.centerX - (float) bounds.width();
            } else {
                skillNameX = this.centerX - (float) (bounds.width() * 7 / 12);
            }
            canvas.drawText(String.valueOf(this.skillIndex), skillNameX, baseline, this.fillPaint);
            this.fillPaint.setColor(this.selectedTextColor);
            this.fillPaint.setAlpha(this.selectedTextAlpha);
            this.fillPaint.setStyle(Paint.Style.FILL);
            this.fillPaint.setTextSize(this.skillNameTextSize);
            Rect bounds2 = new Rect();
            this.fillPaint.getTextBounds(this.skillName, 0, this.skillName.length(), bounds2);
            float baseline2 = this.centerY + (float) (bounds2.height() / 2) - 3.0F;
            float indexX = this.centerX - (float) (bounds2.width() / 2);
            canvas.drawText(this.skillName, indexX, baseline2, this.fillPaint);
            // Drawn last so the dragged bubble is on top of the ring.
            if (this.dragging) {
                this.drawDraggingKey(canvas);
            }

        }
    }

    /**
     * 以较短边的一半作为半径
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A 220 × 300 measure gives radius 110; setRadius runs only when the value changes, and
        // its false argument makes it invalidate.
        float mRadius = Math.min(this.getMeasuredWidth(), this.getMeasuredHeight()) / 2.0F;
        if (this.radius != mRadius) {
            this.radius = mRadius;
            setRadius(this.radius, false);
        }
    }


    /**
     * 按当前状态分发触摸事件
     *
     * @param event 事件
     * @return 是否消费该事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stored before dispatch because both touch handlers read the fields instead of the event.
        this.touchX = event.getX();
        this.touchY = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Decided only on ACTION_DOWN and held for the whole gesture, using the centre-button
            // circle of radius centerHalfSize.
            pressedInside = this.isPointInCircle((double) this.touchX, (double) this.touchY, (double) this.centerX, (double) this.centerY, centerHalfSize);
        }

        // In create state, a tap on the centre shows a toast, and a tap elsewhere switches
        // creating on, which posts ValidRadiusInfo.
        if (this.interactionState == STATE_CREATE) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (pressedInside) {
                    String msg = getResources().getString(R.string.dl_grey_cannot_create_skill_circle);
                    XToastUtil.getInstance().show(this.getContext(), msg);
                } else if (!this.creating) {
                    toggleCreating();
                }
            }
        } else if (this.interactionState == STATE_SORT) {
            // Sort mode always consumes the event, so it skips the return rule at the end.
            this.handleSortTouch(event);
            this.invalidate();
            return true;
        } else if (this.interactionState != STATE_DISABLED) {
            this.handleNormalTouch(event);
        }
        this.invalidate();
        // While creating and pressed outside the centre the event is not consumed; in every other
        // case it is consumed unless StreamConfig.ifEnabled is set.
        return !this.creating || pressedInside ? (!StreamConfig.ifEnabled) : false;
    }


    // 设置半径
    public SkillCircleView setRadius(float radius, boolean start) {
        // Places the centre at (radius, radius); at radius 110 the values below are 28, 84, 28 and
        // 98.
        this.centerX = radius;
        this.centerY = radius;
        this.radius = radius;
        this.centerHalfSize = 28f * radius / 110f;
        this.sectorInnerRadius = 42f * radius / 55f;
        this.minVisibleRadius = 28f * radius / 110f;
        this.sectorOuterRadius = 49f * radius / 55f;

        // Side of every label box (28 px at radius 110).
        this.hitRectSize = 28f * radius / 110f;
        this.skillNameTextSize = 7f * radius / 55f;
        // The drag bubble radius equals skillNameTextSize (14 px at radius 110).
        this.dragRadius = this.skillNameTextSize;
        // 112/275 of radius (44.8 px at radius 110); dragTextSize is 14/165 (9.33 px).
        this.skillIndexTextSize = 112f * radius / 275f;
        this.dragTextSize = 14f * radius / 165f;
        // 56 px at radius 110, twice centerHalfSize, so the bitmap drawn at centre minus
        // centerHalfSize fills the centre-button circle exactly.
        this.centerBitmapSize = 28f * radius / 55f;
        // At radius 110: glow radius 72, glow stroke 12, highlight stroke 12.
        this.glowRadius = 36f * radius / 55f;
        this.glowStrokeWidth = 6f * radius / 55f;
        this.highlightStrokeWidth = 12f * radius / 110f;
        updateKeyTextSizes();
        // The create-state dashed circle sits 4 dp outside the centre button, e.g. 28 + 8 = 36 px
        // at density 2.
        this.dashedCircleRadius = this.minVisibleRadius + (float) this.dpToPx(4);
        // An open ring must have its paths rebuilt because all geometry just changed.
        if (skillOpen) {
            setSkillOpen(skillOpen);
        }

        // start = true skips the redraw request.
        if (!start) {
            this.invalidate();
        }
        return this;
    }

    public SkillCircleView setSkillIndex(int skillIndex) {
        this.skillIndex = skillIndex;
        return this;
    }

    public SkillCircleView setSkillName(String skillName) {
        this.skillName = skillName;
        return this;
    }

    /**
     * 按下后回调
     */
    public interface OnPressedListener {
        /**
         * 按下时触发
         *
         * @param isPressed 是/否按下
         */
        void onPressed(boolean isPressed);
    }

    private SkillCircleView.OnPressedListener pressListener;

    public void setOnPressedListener(OnPressedListener listener) {
        this.pressListener = listener;
    }


    // 改变是否打开状态
    public void setSkillOpen(boolean skillOpened) {
        // Opening builds the expanded sectors (and turns glowVisible on); closing hides them and
        // clears the same selection fields the collapse animation clears.
        this.skillOpen = skillOpened;
        if (skillOpened) {
            this.rebuildSectors(SkillCircleView.STATE_SORT);
        } else {
            this.rebuildSectors(SkillCircleView.STATE_NORMAL);
            selectedIndex = SkillCircleView.NO_INDEX;
            previousIndex = SkillCircleView.NO_INDEX;
            pressedInside = false;
            sectorHit = false;
            selectedHighlight = false;
        }

        this.invalidate();
    }

    /**
     * Sort and disabled states build the expanded sectors at once, so the ring is shown open
     * without a press.
     */
    public SkillCircleView setSkillState(int state) {
        this.interactionState = state;
        if (state == STATE_SORT || state == STATE_DISABLED) {
            this.rebuildSectors(SkillCircleView.STATE_SORT);
        }
        return this;
    }

    public SkillCircleView setSubKeyConfigs(List<SubKeyConfig> configs) {
        // A null or empty list is rejected, since keyCount is the divisor for every sector angle
        // below.
        if (CommonUtils.isListEmpty(configs)) {
            throw new IllegalArgumentException("skill circle keys can not null!");
        } else {
            this.subKeyConfigs = configs;
            this.keyCount = this.subKeyConfigs.size();
        }
        this.updateKeyTextSizes();
        // Integer division: 5 keys give 72 and startAngle 234; 7 keys give 51 and startAngle
        // 244.5.
        this.sectorAngle = (360 / this.keyCount);
        this.startAngle = 270.0F - this.sectorAngle / 2.0F;
        // The radian values use exact division (2π/7 for 7 keys) and drive every touch hit test.
        sectorRadian = Math.PI * 2 / (double) keyCount;
        startRadian = 3.0 * Math.PI / 2.0 - sectorRadian / 2.0;
        return this;
    }

    private void initialize() {
        // Registered at construction; onAttachedToWindow re-registers only if a detach has
        // unregistered it.
        EventBus.getDefault().register(this);
        // drawPressedRing relies on BlurMaskFilter, which hardware-accelerated canvases do not
        // render on older Android versions.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.skillName = getResources().getString(R.string.dl_keylabel_skill_ring);
        // These Paint fields are static, so each new instance replaces the paints that all
        // instances draw with.
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.ringPaint = new Paint();
        this.ringPaint.setAntiAlias(true);
        this.ringPaint.setColor(this.ringColor);
        this.ringPaint.setAlpha(this.ringAlpha);
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.glowPaint = new Paint();
        this.glowPaint.setColor(this.glowColor);
        this.glowPaint.setAlpha(this.glowAlpha);
        this.glowPaint.setAntiAlias(true);
        this.glowPaint.setDither(true);
        this.glowPaint.setStyle(Paint.Style.STROKE);
        this.gradientPaint = new Paint();
        this.gradientPaint.setAntiAlias(true);
        this.dragPaint = new Paint();
    }

    /**
     * 收到创建技能圈的消息时切换创建状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void skillCircleCreate(CreateEditState state) {
        // The event can only switch creating on; an event with isCreate() false or an
        // already-creating view does nothing.
        if (state.isCreate() && !this.creating) {
            this.toggleCreating();
        }
    }

    /**
     * Static and shared by every instance; each constructor assigns fresh objects to them.
     */
    private static Paint fillPaint, ringPaint, glowPaint, gradientPaint, dragPaint;

    private void toggleCreating() {
        // Every flip posts ValidRadiusInfo with the centre-button radius and the new flag, so
        // subscribers see each change.
        this.creating = !this.creating;
        EventBus.getDefault().post(new ValidRadiusInfo(this.centerHalfSize, this.creating));
    }

    // 这个是按键按下时候绘画
    private void drawPressedRing(Canvas canvas) {
        // The glow circle sits at glowRadius plus 3/10 of the stroke (72 + 3.6 = 75.6 px at radius
        // 110), blurred by half the stroke width.
        this.glowPaint.setStrokeWidth(glowStrokeWidth);
        this.glowPaint.setMaskFilter(new BlurMaskFilter(this.glowStrokeWidth / 2.0F, BlurMaskFilter.Blur.NORMAL));
        canvas.drawCircle(this.centerX, this.centerY, this.glowRadius + this.glowStrokeWidth * 3.0F / 10.0F, this.glowPaint);
        // The pressed centre bitmap is drawn over the normal one painted by onDraw.
        Bitmap pressedBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.dl_skill_circle_center_pressed, (BitmapFactory.Options) null);
        Bitmap scaledPressedBitmap = this.scaleBitmap(pressedBitmap, (int) this.centerBitmapSize, (int) this.centerBitmapSize);
        canvas.drawBitmap(scaledPressedBitmap, this.centerX - this.centerHalfSize, this.centerY - this.centerHalfSize, this.fillPaint);

        RectF selectedArc = new RectF();
        // Bounds of the circle at sectorOuterRadius, so the highlight arc runs along the selected
        // sector's outer edge.
        selectedArc.set(centerX - sectorOuterRadius, centerY - sectorOuterRadius, centerX + sectorOuterRadius, centerY + sectorOuterRadius);
        // Set by updateSectorPath(2, ...) when a sector is entered, so selectedIndex is a valid
        // index here.
        if (selectedHighlight) {
            RingSectorPath p = sectorPaths[selectedIndex];
            // A thin 1/8 stroke with an OUTER blur of 7/8 of highlightStrokeWidth (1.5 px stroke,
            // 10.5 px halo at radius 110) draws a soft glow outside the arc.
            ringPaint.setStrokeWidth(highlightStrokeWidth / 8f);
            ringPaint.setMaskFilter(new BlurMaskFilter(highlightStrokeWidth * 7 / 8f, BlurMaskFilter.Blur.OUTER));
            // With 7 keys fixed angles are used: sector 0 spans 244.5 to 295.5 and the other six
            // take 51.5 each from 295.5, so 51 + 6 × 51.5 covers the full 360.
            if (keyCount == 7) {
                if (selectedIndex == 0) {
                    canvas.drawArc(selectedArc, 295.5f - 51f, 51f, false, ringPaint);
                } else {
                    canvas.drawArc(selectedArc, 295.5f + 51.5f * (selectedIndex - 1), 51.5f, false, ringPaint);
                }
            } else {
                canvas.drawArc(selectedArc, startAngle + selectedIndex * sectorAngle, sectorAngle, false, ringPaint);
            }
            // A new radial gradient from dark centre to teal edge fills the enlarged selected
            // sector each frame.
            gradientPaint.setShader(new RadialGradient(
                    centerX,
                    centerY,
                    this.sectorOuterRadius,
                    this.gradientCenterColor,
                    this.gradientEdgeColor,
                    Shader.TileMode.CLAMP));
            canvas.drawPath(p, this.gradientPaint);
            this.fillPaint.setColor(this.selectedTextColor);
            this.fillPaint.setAlpha(this.selectedTextAlpha);
            this.fillPaint.setStyle(Paint.Style.FILL);
            this.fillPaint.setTextSize(this.selectedKeyTextSize);
            // The selected label uses the larger selectedKeyTextSize.
            this.drawSectorLabel(selectedIndex, canvas);
        }

        // Unselected sectors get a 5 px outline and a label; the loop leaves the method with
        // return once every key is drawn.
        int i = 0;
        while (true) {
            if (i >= this.keyCount) {
                return;
            }
            RingSectorPath p = sectorPaths[i];

            if (i != selectedIndex) {
                this.fillPaint.setColor(this.selectedSectorColor);
                this.fillPaint.setAlpha(this.selectedSectorAlpha);
                this.fillPaint.setStyle(Paint.Style.STROKE);
                this.fillPaint.setStrokeWidth(5);
                canvas.drawPath(p, this.fillPaint);
                this.fillPaint.setColor(this.selectedTextColor);
                this.fillPaint.setAlpha(this.selectedTextAlpha);
                this.fillPaint.setStyle(Paint.Style.FILL);
                this.fillPaint.setTextSize(this.keyTextSize);
                this.drawSectorLabel(i, canvas);
            }
            ++i;
        }
    }


    // 把组合键名称拆成两行显示的文字
    private String[] splitGroupLabels(String keyGroupName) {
        // Produces two lines: the first name's first three characters plus '+', then the next
        // names, each cut to three characters, joined by '+'; "Ctrl@Alt@Del" gives "Ctr+" and
        // "Alt+Del".
        String[] labels = new String[2];
        // The buffer is at least 10 characters and always longer than the whole group name, so
        // line two always fits.
        char[] k1 = new char[Math.max(10, keyGroupName.length() + 1)];

        char[] keyGroupChars = keyGroupName.toCharArray();
        int j = 0, count = 0, w = 1;
        for (int i = 0; i < keyGroupChars.length; i++) {
            // Only the first three characters of each name are copied; count is reset at every
            // '@'.
            if (count < 3 && keyGroupChars[i] != '@') {
                k1[j] = keyGroupChars[i];
                j++;
                count++;
            }
            if (keyGroupChars[i] == '@') {
                // The first '@' closes line one by taking buffer positions 0 to 3 and restarts the
                // buffer for line two.
                if (w == 1) {
                    k1[j] = '+';
                    labels[0] = String.valueOf(k1).substring(0, 4);
                    j = 0;
                    count = 0;
                    w = 2;
                } else {
                    // Later '@' characters stay in line two as '+' separators.
                    k1[j] = '+';
                    j++;
                    count = 0;
                }
            }
        }
        // Line two is whatever was written since the first '@', up to j characters.
        labels[1] = String.valueOf(k1).substring(0, j);
        return labels;
    }


    private void drawSectorLabel(int index, Canvas canvas) {
        // Style 0 draws the key name centred in the sector's label box, style 2 draws the two-line
        // group label; other styles get no label.
        Rect ir = this.keyRects[index];

        if (this.subKeyConfigs.get(index).getKeyStyle() == 0) {
            String text = this.subKeyConfigs.get(index).getKeyName();
            Rect bounds2 = new Rect();
            this.fillPaint.getTextBounds(text, 0, text.length(), bounds2);
            // Baseline at the box centre plus half the text height puts the glyphs roughly on the
            // centre line.
            float baseline2 = (float) ir.centerY() + (float) (bounds2.height() / 2);
            this.fillPaint.getTextBounds(text, 0, text.length(), bounds2);
            float indexX = (float) ir.centerX() - (float) (bounds2.width() / 2);
            canvas.drawText(text, indexX, baseline2, this.fillPaint);
        } else if (this.subKeyConfigs.get(index).getKeyStyle() == 2) {
            String[] keyGroupName = this.splitGroupLabels(this.subKeyConfigs.get(index).getKeyGroupName());
            Rect bounds = new Rect();
            // 两个字符串合体的高度
            float lineHight = 0;
            // Total height of both lines, each with 3 px spacing, so the pair can be centred
            // vertically.
            for (int i = 0; i < 2; i++) {
                this.fillPaint.getTextBounds(keyGroupName[i], 0, keyGroupName[i].length(), bounds);
                lineHight += bounds.height() + 3;
            }
            float baseline = (float) ir.centerY() - lineHight / 2;
            float x;
            for (int i = 0; i < 2; i++) {
                this.fillPaint.getTextBounds(keyGroupName[i], 0, keyGroupName[i].length(), bounds);
                x = (float) ir.centerX() - (float) (bounds.width() / 2);
                // Each line advances the baseline by its own height plus 3 px before drawing.
                baseline += bounds.height() + 3;

                // Subtracting bounds.left and bounds.bottom aligns the glyph box itself, not the
                // text origin, with the computed position.
                canvas.drawText(keyGroupName[i], x - bounds.left, baseline - bounds.bottom, this.fillPaint);
            }
        }
    }

    /**
     * Create state paints the greyed centre bitmap, the index and name in grey, then a dashed
     * circle just outside the button with one diagonal line across it.
     */
    private void drawCreateState(Canvas canvas) {
        // Reset first because the dash effect set below would otherwise carry into later drawing
        // with the shared paint.
        this.fillPaint.reset();
        this.fillPaint.setAntiAlias(true);
        this.disabledCenterBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.dl_skill_circle_center_no_pressed, (BitmapFactory.Options) null);
        this.scaledDisabledBitmap = this.scaleBitmap(this.disabledCenterBitmap, (int) this.centerBitmapSize, (int) this.centerBitmapSize);
        canvas.drawBitmap(this.scaledDisabledBitmap, this.centerX - this.centerHalfSize, this.centerY - this.centerHalfSize, this.fillPaint);
        this.fillPaint.setColor(this.createIndexColor);
        this.fillPaint.setAlpha(this.createIndexAlpha);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setTextSize(this.skillIndexTextSize);
        Rect bounds = new Rect();
        this.fillPaint.getTextBounds(String.valueOf(this.skillIndex), 0, String.valueOf(this.skillIndex).length(), bounds);
        float baseline = this.centerY + (float) (bounds.height() / 2) - 3.0F;
        float skillNameX;
        if (this.skillIndex == 1) {
            skillNameX = this.centerX - (float) bounds.width();
        } else {
            skillNameX = this.centerX - (float) (bounds.width() * 7 / 12);
        }

        canvas.drawText(String.valueOf(this.skillIndex), skillNameX, baseline, this.fillPaint);
        this.fillPaint.setColor(this.skillNameColor);
        this.fillPaint.setAlpha(this.skillNameAlpha);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setTextSize(this.skillNameTextSize);
        Rect bounds2 = new Rect();
        this.fillPaint.getTextBounds(this.skillName, 0, this.skillName.length(), bounds2);
        float baseline2 = this.centerY + (float) (bounds2.height() / 2) - 3.0F;
        float indexX = this.centerX - (float) (bounds2.width() / 2);
        canvas.drawText(this.skillName, indexX, baseline2, this.fillPaint);
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStyle(Paint.Style.STROKE);
        this.fillPaint.setStrokeWidth(4.0F);
        this.fillPaint.setColor(this.dashedCircleColor);
        // Dashes of 10 px on and 8 px off, shifted by 1 px.
        DashPathEffect effect = new DashPathEffect(new float[]{10.0F, 8.0F}, 1.0F);
        this.fillPaint.setPathEffect(effect);
        canvas.drawCircle(this.centerX, this.centerY, this.dashedCircleRadius, this.fillPaint);
        float halfLineLength = this.dashedCircleRadius;
        // cos and sin of π/4 place both line ends on the dashed circle: at radius 36 each end is
        // about 25.46 px from the centre on both axes, running from top-left to bottom-right.
        float halfLineX = (float) Math.cos(Math.PI / 4) * halfLineLength;
        float halfLineY = (float) Math.sin(Math.PI / 4) * halfLineLength;
        canvas.drawLine(this.centerX - halfLineX, this.centerY - halfLineY, this.centerX + halfLineX, this.centerY + halfLineY, this.fillPaint);
    }

    private void drawDraggingKey(Canvas canvas) {
        // Style 0 draws a circle of radius dragRadius at the bubble position, outlined then filled
        // translucent black, with the key name centred in it.
        if (this.subKeyConfigs.get(this.dragFromIndex).getKeyStyle() == 0) {
            this.dragPaint.setAntiAlias(true);
            this.dragPaint.setStrokeWidth(4.0F);
            this.dragPaint.setColor(this.selectedSectorColor);
            this.dragPaint.setAlpha(this.selectedSectorAlpha);
            this.dragPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(this.dragX, this.dragStartY, this.dragRadius, this.dragPaint);
            this.dragPaint.setColor(this.dragBackgroundColor);
            this.dragPaint.setAlpha(this.dragBackgroundAlpha);
            this.dragPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(this.dragX, this.dragStartY, this.dragRadius, this.dragPaint);
            this.dragPaint.setColor(this.selectedTextColor);
            this.dragPaint.setAlpha(this.selectedTextAlpha);
            this.dragPaint.setStyle(Paint.Style.FILL);
            this.dragPaint.setTextSize(this.dragTextSize);
            String text = this.subKeyConfigs.get(this.dragFromIndex).getKeyName();
            Rect bounds = new Rect();
            this.dragPaint.getTextBounds(text, 0, text.length(), bounds);
            float baseline = this.dragStartY + (float) (bounds.height() / 2);
            this.dragPaint.getTextBounds(text, 0, text.length(), bounds);
            float indexX = this.dragX - (float) (bounds.width() / 2);
            canvas.drawText(text, indexX, baseline, this.dragPaint);
        } else if (this.subKeyConfigs.get(this.dragFromIndex).getKeyStyle() == 2) {
            // Style 2 draws a small pie with one wedge per name initial, e.g. "Ctrl@Alt@Del" gives
            // three 120° wedges starting at 210°.
            char[] keyGroupChars = this.extractGroupKeyChars(this.subKeyConfigs.get(this.dragFromIndex).getKeyGroupName());
            this.groupCharCount = keyGroupChars.length;
            // Integer division again, so 7 initials give 51° wedges.
            this.drawSectorAngle = (360 / this.groupCharCount);
            this.drawStartAngle = 270.0F - this.drawSectorAngle / 2.0F;
            RectF arc = new RectF(this.dragX - this.dragRadius, this.dragStartY - this.dragRadius, this.dragX + this.dragRadius, this.dragStartY + this.dragRadius);
            Rect[] draggingRects = new Rect[this.groupCharCount];
            double draggingRadian = Math.PI * 2 / (double) this.groupCharCount;
            double draggingRectStartRadian = 3.0 * Math.PI / 2.0 - draggingRadian / 2.0;

            for (int i = 0; i < this.groupCharCount; i++) {
                int remaining = this.groupCharCount - i;
                // Maps wedge i to initial (n − i) mod n: with 3 initials wedges 0, 1, 2 show
                // initials 0, 2, 1, so going clockwise from the top the initials run in reverse
                // after the first.
                int characterIndex = remaining % this.groupCharCount;
                this.dragPaint.setAntiAlias(true);
                this.dragPaint.setStrokeWidth(3.0F);
                this.dragPaint.setColor(this.selectedSectorColor);
                this.dragPaint.setAlpha(this.selectedSectorAlpha);
                this.dragPaint.setStyle(Paint.Style.STROKE);
                // useCenter true draws each wedge as a pie slice, outlined and then filled.
                canvas.drawArc(arc, this.drawStartAngle + (float) i * this.drawSectorAngle, this.drawSectorAngle, true, this.dragPaint);
                this.dragPaint.setColor(this.dragBackgroundColor);
                this.dragPaint.setAlpha(this.dragBackgroundAlpha);
                this.dragPaint.setStyle(Paint.Style.FILL);
                canvas.drawArc(arc, this.drawStartAngle + (float) i * this.drawSectorAngle, this.drawSectorAngle, true, this.dragPaint);
                this.dragPaint.setColor(this.selectedTextColor);
                this.dragPaint.setAlpha(this.selectedTextAlpha);
                this.dragPaint.setStyle(Paint.Style.FILL);
                this.dragPaint.setTextSize(this.dragTextSize);
                // Each initial is centred at half the bubble radius along the middle of its wedge;
                // these boxes are only used for placing the text.
                double angle = (double) i * draggingRadian + 0.5 * draggingRadian + draggingRectStartRadian;
                float startX = this.dragX + (float) (Math.cos(angle) * (double) this.dragRadius / 2.0);
                float startY = this.dragStartY + (float) (Math.sin(angle) * (double) this.dragRadius / 2.0);
                draggingRects[i] = new Rect((int) (startX - this.hitRectSize / 2.0F), (int) (startY - this.hitRectSize / 2.0F), (int) (startX + this.hitRectSize / 2.0F), (int) (startY + this.hitRectSize / 2.0F));
                String text = String.valueOf(keyGroupChars).substring(characterIndex, characterIndex + 1);
                Rect bounds = new Rect();
                this.dragPaint.getTextBounds(text, 0, text.length(), bounds);
                float baseline = draggingRects[i].centerY() + (float) (bounds.height() / 2);
                float indexX = (float) draggingRects[i].centerX() - (float) (bounds.width() / 2);
                canvas.drawText(text, indexX, baseline, this.dragPaint);
            }

        }
    }

    /**
     * 非创建模式的触摸事件
     *
     * @param event 事件
     */
    private void handleNormalTouch(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A centre press with StreamConfig.ifEnabled off builds the expanded sectors and
                // switches creating off; any other press switches creating on if it is off.
                if (pressedInside && !StreamConfig.ifEnabled) {
                    rebuildSectors(STATE_SORT);
                    if (creating) {
                        toggleCreating();
                    }
                } else if (!this.creating) {
                    toggleCreating();
                }
                // The expand animation and onPressed(true) follow any centre press, whatever
                // StreamConfig.ifEnabled is.
                if (pressedInside) {
                    this.playExpandAnimation();
                    if (this.pressListener != null) {
                        this.pressListener.onPressed(true);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedInside) {
                    // Every sector is tested on each move; the test checks the angle and a minimum
                    // distance of minVisibleRadius only, so a finger beyond the ring still selects
                    // the sector its angle falls in.
                    for (int i = 0; i < this.keyCount; i++) {
                        double startRadian = this.startRadian + this.sectorRadian * (double) i;
                        sectorHit = isOutsideCircleInSector(touchX, touchY, this.centerX, this.centerY, this.minVisibleRadius, this.sectorOuterRadius, startRadian, this.sectorRadian);
                        if (sectorHit) {
                            // Skips the sector already selected so its enlarged path is not
                            // rebuilt on every move.
                            if (i == this.selectedIndex) {
                                continue;
                            }
                            // The old selection is shrunk back to the idle band and the new one
                            // widened to sectorOuterRadius.
                            this.previousIndex = this.selectedIndex;
                            this.selectedIndex = i;
                            updateSectorPath(1, this.previousIndex);
                            updateSectorPath(2, this.selectedIndex);
                        }
                    }
                }
                return;
            default:
                // Moving back into the centre never clears selectedIndex, so releasing anywhere
                // after entering a sector sends that sector's key.
                if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    if (this.creating) {
                        this.toggleCreating();
                    }
                    if (this.selectedIndex != SkillCircleView.NO_INDEX && !CommonUtils.isListEmpty(this.subKeyConfigs)) {
                        sendSubKeyConfig(this.subKeyConfigs.get(this.selectedIndex));
                    }
                    GSLog.info("skill skill up -- ");
                    // Selection fields are reset only when this animation ends.
                    this.playCollapseAnimation();
                }
                break;

        }
    }

    /**
     * 根据不同状态重建扇形路径和按键文字区域
     *
     * @param state 2 为展开，1 为收起
     */
    private void rebuildSectors(int state) {
        // Both states allocate fresh arrays; only state 2 fills them, which is why state 1 also
        // clears glowVisible so nothing reads the null entries.
        double tempSectorRadian = Math.PI * 2 / (double) this.keyCount;
        double tempStartRadian = 3.0 * Math.PI / 2.0 - tempSectorRadian / 2.0;

        this.sectorPaths = new RingSectorPath[this.keyCount];
        this.keyRects = new Rect[this.keyCount];
        if (state == STATE_SORT) {
            this.glowVisible = true;

            for (int i = 0; i < this.keyCount; i++) {
                // Same fixed 7-key angles as the highlight arc: 51° for sector 0 from 244.5, 51.5°
                // for the rest from 295.5.
                if (this.keyCount == 7) {
                    if (i == 0) {
                        sectorPaths[i] = new RingSectorPath(this.centerX, this.centerY, this.centerHalfSize, this.sectorInnerRadius, 295.5f - 51f, 51f);
                    } else {
                        sectorPaths[i] = new RingSectorPath(this.centerX, this.centerY, this.centerHalfSize, this.sectorInnerRadius, 295.5f + 51.5f * (i - 1), 51.5f);
                    }
                } else {
                    sectorPaths[i] = new RingSectorPath(this.centerX, this.centerY, this.centerHalfSize, this.sectorInnerRadius, startAngle + i * sectorAngle, sectorAngle);
                }
                // Middle angle of sector i: with 4 keys the step is π/2 and the start 5π/4, so
                // sector 0's middle is 3π/2 and its label sits straight above the centre.
                double angle = (double) i * tempSectorRadian + 0.5 * tempSectorRadian + tempStartRadian;
                // Labels sit halfway across the band, (28 + 84) / 2 = 56 px from the centre at
                // radius 110.
                float startX = this.centerX + (float) (Math.cos(angle) * (double) (this.centerHalfSize + this.sectorInnerRadius) / 2.0);
                float startY = this.centerY + (float) (Math.sin(angle) * (double) (this.centerHalfSize + this.sectorInnerRadius) / 2.0);
                this.keyRects[i] = new Rect((int) (startX - this.hitRectSize / 2.0F), (int) (startY - this.hitRectSize / 2.0F), (int) (startX + this.hitRectSize / 2.0F), (int) (startY + this.hitRectSize / 2.0F));
            }
        } else if (state == 1) {
            this.glowVisible = false;
        }

    }

    /**
     * 更新扇形坐标
     *
     * @param state 2 为放大选中的扇形，1 为还原上一个选中的扇形
     * @param index 选中扇形的序号
     */
    private void updateSectorPath(int state, int index) {
        double tempSectorRadian = Math.PI * 2 / (double) this.keyCount;
        double tempStartRadian = 3.0 * Math.PI / 2.0 - tempSectorRadian / 2.0;

        // State 2 widens the given sector out to sectorOuterRadius and moves its label out to (28
        // + 98) / 2 = 63 px at radius 110.
        if (state == STATE_SORT) {
            selectedHighlight = true;
            if (this.keyCount == 7) {
                if (index == 0) {
                    sectorPaths[index] = new RingSectorPath(this.centerX, this.centerY, this.centerHalfSize, this.sectorOuterRadius, 295.5f - 51f, 51f);
                } else {
                    sectorPaths[index] = new RingSectorPath(this.centerX, this.centerY, this.centerHalfSize, this.sectorOuterRadius, 295.5f + 51.5f * (index - 1), 51.5f);
                }
            } else {
                sectorPaths[index] = new RingSectorPath(this.centerX, this.centerY, this.centerHalfSize, this.sectorOuterRadius, startAngle + index * sectorAngle, sectorAngle);
            }
            double angle = (double) index * tempSectorRadian + tempSectorRadian * 0.5 + tempStartRadian;
            float startX = this.centerX + (float) (Math.cos(angle) * (double) (this.centerHalfSize + this.sectorOuterRadius) / 2.0);
            float startY = this.centerY + (float) (Math.sin(angle) * (double) (this.centerHalfSize + this.sectorOuterRadius) / 2.0);
            this.keyRects[index] = new Rect((int) (startX - this.hitRectSize / 2.0F), (int) (startY - this.hitRectSize / 2.0F), (int) (startX + this.hitRectSize / 2.0F), (int) (startY + this.hitRectSize / 2.0F));
        } else if (state == 1) {
            if (this.previousIndex != SkillCircleView.NO_INDEX && this.previousIndex < this.keyCount) {
                if (this.keyCount == 7) {
                    if (this.previousIndex == 0) {
                        sectorPaths[this.previousIndex] = new RingSectorPath(this.centerX, this.centerY, this.centerHalfSize, this.sectorInnerRadius, 295.5f - 51f, 51f);
                    } else {
                        sectorPaths[this.previousIndex] = new RingSectorPath(this.centerX, this.centerY, this.centerHalfSize, this.sectorInnerRadius, 295.5f + 51.5f * (this.previousIndex - 1), 51.5f);
                    }
                } else {
                    sectorPaths[this.previousIndex] = new RingSectorPath(this.centerX, this.centerY, this.centerHalfSize, this.sectorInnerRadius, startAngle + this.previousIndex * sectorAngle, sectorAngle);
                }
                double angle = (double) this.previousIndex * tempSectorRadian + 0.5 * tempSectorRadian + tempStartRadian;
                float startX = this.centerX + (float) (Math.cos(angle) * (double) (this.sectorInnerRadius + this.centerHalfSize) / 2.0);
                float startY = this.centerY + (float) (Math.sin(angle) * (double) (this.sectorInnerRadius + this.centerHalfSize) / 2.0);
                this.keyRects[this.previousIndex] = new Rect((int) (startX - this.hitRectSize / 2.0F), (int) (startY - this.hitRectSize / 2.0F), (int) (startX + this.hitRectSize / 2.0F), (int) (startY + this.hitRectSize / 2.0F));
            }

        }
    }

    private void handleSortTouch(MotionEvent event) {
        switch (event.getAction()) {
            // The first sector band (centerHalfSize to sectorInnerRadius) under the finger becomes
            // the drag source; if none matches, pressOnKey ends false and the gesture drags
            // nothing.
            case MotionEvent.ACTION_DOWN:
                for (int i = 0; i < this.keyCount; i++) {
                    double startRadian = this.startRadian + this.sectorRadian * (double) i;
                    pressOnKey = this.isPointInSectorBand(this.touchX, this.touchY, this.centerX, this.centerY, this.centerHalfSize, this.sectorInnerRadius, startRadian, this.sectorRadian);
                    if (pressOnKey) {
                        this.dragFromIndex = i;
                        this.dragX = this.touchX;
                        this.dragStartY = this.touchY;
                        this.dragging = true;
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressOnKey) {
                    // Outside the ring the bubble is pinned along the finger's angle 1 dp inside
                    // sectorInnerRadius (82 px at radius 110, density 2), so it stays over a
                    // droppable sector.
                    if (isOutsideSkillRing(event.getX(), event.getY())) {

                        // calculateTouchAngle returns screen-convention degrees, so cos and sin of
                        // its radian value point from the centre towards the finger.
                        double angleRadian = this.calculateTouchAngle(event.getX(), event.getY()) * Math.PI / 180.0;
                        double dragXRadius = Math.cos(angleRadian) * (this.sectorInnerRadius - (float) dpToPx(1));
                        this.dragX = (float) ((double) this.centerX + dragXRadius);
                        double dragYRadius = Math.sin(angleRadian) * (this.sectorInnerRadius - (float) dpToPx(1));
                        this.dragStartY = (float) ((double) this.centerY + dragYRadius);
                    } else {

                        this.dragX = event.getX();
                        this.dragStartY = event.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The drop sector is found from the bubble position, not the finger, so a pinned
                // bubble still lands on a sector.
                for (int i = 0; i < this.keyCount; i++) {
                    double startRadian = this.startRadian + this.sectorRadian * (double) i;
                    this.dropTargetFound = this.isPointInSectorBand(this.dragX, this.dragStartY, this.centerX, this.centerY, this.centerHalfSize, this.sectorInnerRadius, startRadian, this.sectorRadian);
                    if (pressOnKey && this.dropTargetFound) {
                        this.dragToIndex = i;
                        // Swaps the two entries in the shared list in place; dropping on the
                        // source sector leaves the list unchanged but still posts SortState.
                        this.swapSourceConfig = this.subKeyConfigs.get(this.dragFromIndex);
                        this.swapTargetConfig = this.subKeyConfigs.get(this.dragToIndex);
                        this.subKeyConfigs.set(this.dragFromIndex, this.swapTargetConfig);
                        this.subKeyConfigs.set(this.dragToIndex, this.swapSourceConfig);
                        EventBus.getDefault().post(new SortState(true));
                        break;
                    }
                }

                // Drag state is cleared on every release, whether or not a swap happened.
                pressOnKey = false;
                this.dropTargetFound = false;
                this.dragging = false;
                break;
        }

    }

    /**
     * 判断是否移动到扇形环（sectorInnerRadius）的外面了
     *
     * @param eventX 移动时的X坐标
     * @param eventY 移动时的Y坐标
     * @return 在环外，则为 true
     */
    private boolean isOutsideSkillRing(float eventX, float eventY) {
        // Compares squared distances: a point 60 px right and 60 px below the centre gives 7200,
        // at least 84² = 7056, so it counts as outside.
        boolean result = false;
        float dx = Math.abs(eventX - this.centerX);
        float dy = Math.abs(eventY - this.centerY);
        float distanceFromCenter = dx * dx + dy * dy;
        if (distanceFromCenter >= this.sectorInnerRadius * this.sectorInnerRadius) {
            result = true;
        }

        return result;
    }

    /**
     * 判断点是否在扇形角度范围内且位于内圆之外
     *
     * @param mX          点的X坐标
     * @param eventY      点的Y坐标
     * @param circleX     圆心的X坐标
     * @param circleY     圆心的Y坐标
     * @param innerRadius 内圆半径
     * @param outerRadius 外圆半径
     * @param startAngle  扇形起始角度（弧度）
     * @param sweepAngle  扇形的角宽（弧度）
     * @return 在范围外，则为 true
     */
    private boolean isOutsideCircleInSector(double mX, double eventY,
                                            float circleX, float circleY, float innerRadius, float outerRadius, double startAngle, double sweepAngle) {
        // Returns true when the point's angle lies in the sector and its distance is at least
        // innerRadius; the outerRadius argument is not read.
        boolean outsideSectorSort = false;
        double X_f = mX - (double) circleX;
        double Y_f = eventY - (double) circleY;
        // atan2 gives −π to π, shifted to 0 to 2π so it compares with sector starts measured the
        // same way.
        double r = Math.atan2(Y_f, X_f);
        if (r < 0.0D) {
            r += (Math.PI * 2D);
        }

        // Sector starts beyond 2π are wrapped once into range.
        if (startAngle >= (Math.PI * 2D)) {
            startAngle -= (Math.PI * 2D);
        }
        // 大扇形区域判断
        boolean inTargetSector =
                (r >= startAngle && r <= startAngle + sweepAngle) || ((r + Math.PI * 2D) >= startAngle && (r + Math.PI * 2D) <= startAngle + sweepAngle);
        if (inTargetSector) {
            // 已经在扇形角度范围内，再用点与圆心的距离判断是否在内圆之外
            double distanceFromCenter = X_f * X_f + Y_f * Y_f;
            if (distanceFromCenter >= innerRadius * innerRadius) {
                outsideSectorSort = true;
            }
        }

        return
                outsideSectorSort;
    }

    private int dpToPx(int dp) {
        // Rounds to the nearest pixel: 4 dp at density 2.75 is 11.0 + 0.5, truncated to 11.
        return (int) ((float) dp * this.density + 0.5F);
    }

    /**
     * 按 @ 拆分组合键名称
     *
     * @param splitKeyGroupName e.g: "O@C@H@V"
     * @return 拆分后的list
     */
    private List<String> parseGroupKeyNames(String splitKeyGroupName) {
        // String.split drops trailing empty strings, so "A@B@" yields two names.
        String[] keyGroupNames = splitKeyGroupName.split("@");
        // The same list is cleared and refilled on each call and also left in groupKeyNames for
        // the caller.
        if (this.groupKeyNames == null) {
            this.groupKeyNames = new ArrayList<>();
        } else {
            this.groupKeyNames.clear();
        }

        if (keyGroupNames != null && keyGroupNames.length > 0) {
            for (int i = 0; i < keyGroupNames.length; ++i) {
                this.groupKeyNames.add(keyGroupNames[i]);
            }
        }

        return this.groupKeyNames;
    }

    /**
     * 判断一个点在不在一个圆内，包含边界
     *
     * @param x        点的X坐标
     * @param y        点的Y坐标
     * @param centerX  圆心X坐标
     * @param centerY  圆心Y坐标
     * @param r        半径
     * @return 坐落在圆内，则为 true
     */
    private boolean isPointInCircle(double x, double y,
                                    double centerX, double centerY, double r) {
        // Squared distance against squared radius, with the boundary counted as inside.
        double distance = (centerX - x) * (centerX - x) + (centerY - y) * (centerY - y);
        return distance <= r * r;
    }

    /**
     * 判断一个点是否落在一个扇形里面，注意这里的点包括内圆和外圆的边界值
     *
     * @param eventX      点的X坐标
     * @param eventY      点的Y坐标
     * @param circleX     圆心的X坐标
     * @param circleY     圆心的Y坐标
     * @param innerRadius 内圆半径
     * @param outerRadius 外圆半径
     * @param startAngle  扇形起始角度，单位是 弧度，例如：Math.PI * 2
     * @param sweepAngle  扇形的角宽，例如：Math.PI * 2
     * @return 点 (x, y)是否在扇形内
     */
    private boolean isPointInSectorBand(double eventX, double eventY,
                                        float circleX, float circleY, float innerRadius, float outerRadius, double startAngle, double sweepAngle) {
        // Same angle test as isOutsideCircleInSector, but the distance must also be within
        // outerRadius, both edges included.
        boolean inBand = false;
        double x_f = eventX - (double) circleX;
        double y_f = eventY - (double) circleY;

        // 判断是否在角度内
        // 该点在圆心的弧度位置，0~2π，例如：3.5 弧度
        double r = Math.atan2(y_f, x_f);
        if (r < 0) {
            r += Math.PI * 2;
        }
        // startAngle 也换算到 0~2π
        if (startAngle >= Math.PI * 2) {
            startAngle -= Math.PI * 2;
        }
        if ((r >= startAngle && r <= (startAngle + sweepAngle)) || ((r + (Math.PI * 2)) >= startAngle && (r + Math.PI * 2) <= startAngle + sweepAngle)) {
            // 判断是否在圆环内
            double dist = x_f * x_f + y_f * y_f;
            // Squared distances avoid a square root; both radii count as inside.
            inBand = dist <= outerRadius * outerRadius && dist >= innerRadius * innerRadius;
        }

        return inBand;
    }

    /**
     * 计算点（x, y）与象限中心形成的夹角 单位是 度 。
     * <p>
     * y
     * |
     * 2| 1
     * —— x
     * 3| 4
     * |
     * <p>
     * 注意象限的顺序
     *
     * @param x 屏幕中点X轴上的位置
     * @param y 屏幕中点Y轴上的位置
     * @return 点（x, y）与象限中心形成的夹角
     */
    private float calculateTouchAngle(float x, float y) {
        // Works in screen coordinates (y down), so the result runs clockwise from the positive x
        // axis like Canvas angles: a point straight above the centre is in quadrant 1, asin gives
        // −90, and the result is 270.
        float angle;
        float tempX = x - this.centerX;
        float tempY = y - this.centerY;
        if (getQuadrant(tempX, tempY) == 4) {
            // Lower right: asin of y over the hypotenuse gives 0 to 90 directly.
            angle = (float) (Math.asin(tempY / Math.hypot(tempX, tempY)) * 180 / Math.PI);
        } else if (getQuadrant(tempX, tempY) == 2 || getQuadrant(tempX, tempY) == 3) {
            // Left half: 180 minus asin gives 90 to 180 below the centre and 180 to 270 above it.
            angle = (float) (180 - Math.asin(tempY / Math.hypot(tempX, tempY)) * 180 / Math.PI);
        } else {
            // Upper right: asin is negative here, so adding 360 gives 270 to 360.
            angle = (float) (360 + Math.asin(tempY / Math.hypot(tempX, tempY)) * 180 / Math.PI);
        }
        return angle;
    }

    /**
     * 判断象限
     *
     * @param x 屏幕中点X轴上的位置
     * @param y 屏幕中点Y轴上的位置
     * @return 点（x, y）在哪个象限上
     */
    private int getQuadrant(float x, float y) {
        // Zero counts as positive on both axes; with y growing downward, quadrant 4 is lower right
        // and quadrant 1 upper right.
        return x >= 0 ?
                (y >= 0 ? 4 : 1) :
                (y >= 0 ? 3 : 2);
    }

    /**
     * Side of the square label boxes, 28/110 of radius.
     */
    private float hitRectSize;

    // 圆环上的一段扇区路径
    private class RingSectorPath extends Path {
        private float centerX, centerY, innerRadius, outerRadius, startAngle, sweepAngle;

        private void buildPath() {
            RectF innerArc = new RectF();
            RectF outerArc = new RectF();
            // 内圆
            innerArc.set(centerX - innerRadius, centerY - innerRadius, centerX + innerRadius, centerY + innerRadius);

            // 外圆
            outerArc.set(centerX - outerRadius, centerY - outerRadius, centerX + outerRadius, centerY + outerRadius);
            // The outer arc is drawn forward, then the inner arc backward; arcTo adds a straight
            // line from the outer arc's end to the inner arc's start, and close draws the other
            // radial edge.
            this.reset();
            // 外弧
            this.arcTo(outerArc, startAngle, sweepAngle);
            // 内弧（反向）
            this.arcTo(innerArc, startAngle + sweepAngle, -sweepAngle);

            this.close();
        }

        private RingSectorPath(float centerX, float centerY, float innerRadius, float outerRadius, float startAngle, float sweepAngle) {
            // Wraps a start past 360 once: the 7-key sector 6 starts at 295.5 + 6 × 51.5 = 604.5,
            // stored as 244.5.
            if (startAngle >= 360f) {
                startAngle -= 360f;
            }
            this.centerX = centerX;
            this.centerY = centerY;
            this.innerRadius = innerRadius;
            this.outerRadius = outerRadius;
            this.startAngle = startAngle;
            this.sweepAngle = sweepAngle;
            this.buildPath();
        }
    }

    /**
     * Values compared with interactionState; rebuildSectors and updateSectorPath also use 2 and
     * the literal 1 as expand and restore codes.
     */
    public static int STATE_NORMAL = 1;
    public static int STATE_SORT = 2;
    public static int STATE_CREATE = 3;
    public static int STATE_DISABLED = 4;

    /**
     * Scales to exactly width × height with filtering, e.g. a 200 × 200 source to 56 × 56 uses
     * factor 0.28; each call creates a new bitmap.
     */
    private Bitmap scaleBitmap(Bitmap source, int width, int height) {
        int originWidth = source.getWidth();
        int originHeight = source.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) width / originWidth, (float) height / originHeight);
        return Bitmap.createBitmap(source, 0, 0, originWidth, originHeight, matrix, true);
    }

    /**
     * 取出组合键中每个键名的首字符
     *
     * @param groupKeyNames 组合键，例如:“A@B@C”
     * @return 各键首字符，例如:“ABC”
     */
    private char[] extractGroupKeyChars(String groupKeyNames) {
        // Holds one initial per name. A trailing '@' reads past the end of the string.
        char[] keyGroupNameTempA = new char[groupKeyNames.length()];
        char[] keyGroupChars = groupKeyNames.toCharArray();

        int aResult = 0;

        // The first character always starts the result; each later one is the character right
        // after an '@', so "Ctrl@Alt@Del" gives "CAD".
        keyGroupNameTempA[aResult++] = keyGroupChars[0];

        for (int i = 1; i < keyGroupChars.length; ++i) {
            if (keyGroupChars[i] == '@') {
                keyGroupNameTempA[aResult++] = keyGroupChars[i + 1];
            }
        }

        String keyGroupNameStringA = String.valueOf(keyGroupNameTempA);
        // Trims the buffer to the number of initials actually written.
        keyGroupNameStringA = keyGroupNameStringA.substring(0, aResult);
        return keyGroupNameStringA.toCharArray();
    }

    private void sendSubKeyConfig(SubKeyConfig config) {
        // Does nothing until setVirtualKeyboardCall has supplied a callback; the helper is
        // initialised with it on first use.
        if (this.virtualKeyView != null && config != null) {
            if (!AnalogSendKeyHelper.getInstance().isInit()) {
                AnalogSendKeyHelper.getInstance().init(virtualKeyView);
            }
            if (config.getKeyStyle() == 0) {
                // Style 0 sends a press then a release of the real key name, falling back to the
                // display name when the real name is empty.
                AnalogSendKeyHelper.getInstance().sendKey(TextUtils.isEmpty(config.getKeyRealName()) ? config.getKeyName() : config.getKeyRealName(), 0, true);
                AnalogSendKeyHelper.getInstance().sendKey(TextUtils.isEmpty(config.getKeyRealName()) ? config.getKeyName() : config.getKeyRealName(), 0, false);
            } else if (config.getKeyStyle() == 2) {
                // Style 2 splits the group name and stops if that yields no names.
                if (CommonUtils.isListEmpty(this.parseGroupKeyNames(config.getKeyGroupName()))) {
                    return;
                }

                // All keys are pressed in order, then all released in the same order, so "Ctrl@C"
                // sends Ctrl down, C down, Ctrl up, C up.
                for (int i = 0; i < this.groupKeyNames.size(); ++i) {
                    AnalogSendKeyHelper.getInstance().sendKey(this.groupKeyNames.get(i), 0, true);
                }

                for (int i = 0; i < this.groupKeyNames.size(); ++i) {
                    AnalogSendKeyHelper.getInstance().sendKey(this.groupKeyNames.get(i), 0, false);
                }
            }
        }
    }

    /**
     * Stores the callback that sendSubKeyConfig hands to AnalogSendKeyHelper; without it a
     * released sector sends nothing.
     */
    public SkillCircleView setVirtualKeyboardCall(KeyboardEventCallback virtualKeyView) {
        this.virtualKeyView = virtualKeyView;
        return this;
    }
}
