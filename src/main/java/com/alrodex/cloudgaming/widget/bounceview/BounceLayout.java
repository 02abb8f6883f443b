/*
 * Hosts exactly one child that can be dragged vertically past its scroll edge with growing
 * resistance and that springs back on release. dispatchTouchEvent sees every event first: a mostly
 * vertical move beyond the touch slop, at an edge the content cannot scroll past, enters a pull
 * state, cancels the child's gesture and then shifts the child by a damped amount. Optional
 * PullListeners can absorb part of each shift. On release, a 300 ms decelerating ValueAnimator
 * moves the child's top back to originTop, and AnimationCallback clears the pull state once the
 * child is back. onLayout keeps the dragged position during a layout pass, and bindAppBarLayout
 * limits pulls to a fully expanded or fully collapsed app bar.
 */
package com.alrodex.cloudgaming.widget.bounceview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BounceLayout extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "BounceLayout";

    /**
     * Gates for starting a top or bottom pull; bindAppBarLayout rewrites them on each app bar
     * offset change.
     */
    boolean topEnabled = true;
    boolean bottomEnabled = true;

    /**
     * 正常状态
     *
     * @see #pullState
     */
    private static final int STATE_NORMAL = -1;
    /**
     * 下拉和上拉状态
     *
     * @see #pullState
     */
    private static final int STATE_PULL_TOP = 1;
    private static final int STATE_PULL_BOTTOM = 2;

    /**
     * 当前的拖动状态
     */
    int pullState = -1;

    /**
     * 记录上次手指的位置和索引
     */
    float lastX, lastY;
    /**
     * Set to -1 by ACTION_POINTER_UP so that the next ACTION_MOVE re-reads the pointer and resets
     * lastX and lastY instead of producing a jump.
     */
    int pointerIndex;

    /**
     * 认定为在拖动view的最小距离
     */
    int touchSlop;

    /**
     * 滚动检测器
     *
     * @see ScrollChecker
     */
    ScrollChecker scrollChecker;

    /**
     * 内容视图
     */
    View contentView;
    /**
     * 内容视图中第一个可以滚动的子view
     */
    View scrollableView;

    public BounceLayout(Context context) {
        this(context, null);
    }

    public BounceLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BounceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        animator = new ValueAnimator();
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animationCallback = new AnimationCallback();
        animator.addUpdateListener(animationCallback);
        animator.addListener(animationCallback);
        // The platform's scaled touch slop is the minimum vertical travel in one move event needed
        // to start a pull.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Depth-first, pre-order search that returns the view itself or its first descendant matching
     * one of the listed scrolling classes, or null if none matches. For a LinearLayout holding a
     * Toolbar and a RecyclerView, it returns the RecyclerView. Class names are checked through
     * reflection, so a support class that is not on the classpath simply never matches.
     */
    private View findScrollableView(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3016, new Class[]{View.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        } else if (isInstanceOf(view, "android.support.v7.widget.RecyclerView")
                || isInstanceOf(view, "android.support.v4.widget.NestedScrollView")
                || isInstanceOf(view, "android.webkit.WebView")
                || isInstanceOf(view, "android.widget.ScrollView")
                || isInstanceOf(view, "android.widget.AbsListView")) {
            return view;
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View sub = findScrollableView(viewGroup.getChildAt(i));
                if (sub != null) {
                    return sub;
                }
            }
        }
        return null;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (PatchProxy.proxy(new Object[]{child, new Integer(index), params}, this, changeQuickRedirect, false, 3015, new Class[]{View.class, Integer.TYPE, ViewGroup.LayoutParams.class}, Void.TYPE).isSupported) {
            return;
        } else if (contentView != null) {
            throw new IllegalStateException(
                    "BounceLayout can host only one direct view");
        } else {
            super.addView(child, index, params);
            contentView = child;
            scrollableView = findScrollableView(child);
        }
    }

    /**
     * originTop is -1 while no drag is in progress; the first pull move records the child's top
     * and bottom here as the rest position.
     */
    int originTop = -1, originBottom;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 3020, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (!isEnabled()) {
            return super.dispatchTouchEvent(ev);
        } else {
            int action = ev.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The spring-back runs only after a real pull; both listeners get onRelease on
                    // every up or cancel, whether or not a pull happened.
                    if (!(pullState == -1 || originTop == -1)) {
                        animator.setIntValues(contentView.getTop(), originTop);
                        animator.start();
                    }
                    if (pullTopListener != null) {
                        pullTopListener.onRelease();
                    }
                    if (pullBottomListener != null) {
                        pullBottomListener.onRelease();
                        break;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    pointerIndex = -1;
                    break;
                case MotionEvent.ACTION_DOWN:
                    pointerIndex = ev.getActionIndex();
                    lastX = ev.getX(pointerIndex);
                    lastY = ev.getY(pointerIndex);
                    // ValueAnimator.cancel also fires onAnimationEnd, but because the value is
                    // short of originTop the pull state and origin survive, so a new drag
                    // continues from the current offset.
                    if (animator.isRunning()) {
                        animator.cancel();
                    }
                    // The listeners' offsets are reset to zero at the start of each gesture.
                    if (pullTopListener != null) {
                        pullTopListener.onPullOffset(0);
                    }
                    if (pullBottomListener != null) {
                        pullBottomListener.onPullOffset(0);
                        break;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (pointerIndex == -1) {
                        pointerIndex = ev.getActionIndex();
                        lastX = ev.getX(pointerIndex);
                        lastY = ev.getY(pointerIndex);
                    }
                    float newX = ev.getX(pointerIndex), newY = ev.getY(pointerIndex);
                    float dx, dy;
                    dx = newX - lastX;
                    dy = newY - lastY;
                    lastX = newX;
                    lastY = newY;

                    // A pull starts only when the move is more vertical than horizontal and
                    // exceeds the slop. A downward finger move (dy > 0) at a top the content
                    // cannot scroll past starts a top pull, and the mirror case starts a bottom
                    // pull.
                    if (pullState == STATE_NORMAL && Math.abs(dy) > Math.abs(dx) && Math.abs(dy) > touchSlop) {
                        if (topEnabled && dy > 0 && !canScroll(-1)) {
                            pullState = STATE_PULL_TOP;
                        }
                        if (bottomEnabled && dy < 0 && !canScroll(1)) {
                            pullState = STATE_PULL_BOTTOM;
                        }

                        if (pullState != STATE_NORMAL) {
                            // The child receives this same event as ACTION_CANCEL so it ends its
                            // own gesture; the action is restored before the event travels
                            // further.
                            int savedAction = ev.getAction();
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                            contentView.dispatchTouchEvent(ev);
                            ev.setAction(savedAction);
                        }
                    }
                    if (pullState != STATE_NORMAL) {

                        if (originTop == -1) {
                            originTop = contentView.getTop();
                            originBottom = contentView.getBottom();
                        }

                        int offset;

                        // offset is how far the child has already moved away from its rest edge,
                        // positive in both directions.
                        if (pullState == STATE_PULL_TOP) {
                            offset = contentView.getTop() - originTop;
                        } else {
                            offset = originBottom - contentView.getBottom();
                        }

                        int scroll;
                        // Resistance grows in quarter-height bands of the child. For a 1000 px
                        // tall child already moved 300 px, the 0.3 band applies, so a 20 px finger
                        // move shifts it 6 px; at 1000 px or more it stops moving.
                        int maxOffset = contentView.getHeight();
                        if (offset < 0.25d * maxOffset) {
                            scroll = (int) (0.4d * dy);
                        } else if (offset < 0.5d * maxOffset) {
                            scroll = (int) (0.3d * dy);
                        } else if (offset < 0.75d * maxOffset) {
                            scroll = (int) (0.2d * dy);
                        } else if (offset < maxOffset) {
                            scroll = (int) (0.1d * dy);
                        } else {
                            scroll = 0;
                        }

                        // The listener gets the shift in its pull direction (negated for bottom
                        // pulls) and returns the pixels it consumed. Only the rest moves the
                        // child: with a shift of 6 and a return of 2, the child moves 4 px.
                        if (pullState == STATE_PULL_TOP) {
                            if (pullTopListener != null) {
                                int consumed = pullTopListener.onPullOffset(scroll);
                                scroll -= consumed;
                            }
                        } else {
                            if (pullBottomListener != null) {
                                int consumed = -pullBottomListener.onPullOffset(-scroll);
                                scroll -= consumed;
                            }
                        }
                        contentView.offsetTopAndBottom(scroll);

                        // Dragging back past the rest edge ends the pull: the child snaps to
                        // originTop, and a synthetic ACTION_DOWN lets it restart normal scrolling
                        // from this event.
                        if (pullState == STATE_PULL_TOP && contentView.getTop() < originTop) {
                            pullState = STATE_NORMAL;
                        }
                        if (pullState == STATE_PULL_BOTTOM && contentView.getBottom() > originBottom) {
                            pullState = STATE_NORMAL;
                        }
                        if (pullState == STATE_NORMAL) {
                            contentView.offsetTopAndBottom(originTop - contentView.getTop());
                            originTop = originBottom = -1;
                            int savedAction = ev.getAction();
                            ev.setAction(MotionEvent.ACTION_DOWN);
                            contentView.dispatchTouchEvent(ev);
                            ev.setAction(savedAction);
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    pointerIndex = ev.getActionIndex();
                    lastX = ev.getX(pointerIndex);
                    lastY = ev.getY(pointerIndex);
                    break;
                default:
            }
            // While pulling, events are consumed here and never reach the children; otherwise
            // normal dispatch applies.
            return pullState != STATE_NORMAL || super.dispatchTouchEvent(ev);
        }
    }

    public View getHostView() {
        // May be null when the child tree contains none of the scrolling classes.
        return scrollableView;
    }

    public interface ScrollChecker {

        boolean canScroll(int direction);
    }

    public interface PullListener {

        /**
         * Called with each damped shift in pixels, positive away from the edge, and with 0 at
         * every ACTION_DOWN; the return value is the amount the listener used itself.
         */
        int onPullOffset(int newScroll);

        void onRelease();
    }


    /**
     * Reflective instanceof check: false when the named class cannot be loaded, so optional
     * library types need no compile-time dependency.
     */
    private static boolean isInstanceOf(Object object, String fullClassName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object, fullClassName}, null, changeQuickRedirect, true, 3017, new Class[]{Object.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            return Class.forName(fullClassName).isAssignableFrom(object.getClass());
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public void bindAppBarLayout(AppBarLayout appBarLayout) {
        if (PatchProxy.proxy(new Object[]{appBarLayout}, this, changeQuickRedirect, false, 3018, new Class[]{AppBarLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                if (PatchProxy.proxy(new Object[]{appBarLayout, new Integer(offset)}, this, changeQuickRedirect, false, 3023, new Class[]{AppBarLayout.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // An AppBarLayout offset of 0 means fully expanded, so top pulls are allowed;
                // -getTotalScrollRange() means fully collapsed, so bottom pulls are allowed.
                topEnabled = offset == 0;
                bottomEnabled = offset == (-appBarLayout.getTotalScrollRange());
            }
        });
    }

    PullListener pullTopListener, pullBottomListener;

    AnimationCallback animationCallback;
    ValueAnimator animator;

    /**
     * direction follows canScrollVertically: negative asks about scrolling up and positive about
     * scrolling down. The child itself is asked when no scrollable descendant exists or that
     * descendant is not VISIBLE.
     */
    private boolean canScroll(int direction) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(direction)}, this, changeQuickRedirect, false, 3019, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (scrollableView == null || scrollableView.getVisibility() != View.VISIBLE) {
            return contentView.canScrollVertically(direction);
        } else {
            return scrollableView.canScrollVertically(direction);
        }
    }

    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 3022, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        } else if (pullState != -1) {
            contentView.layout(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
        } else {
            super.onLayout(changed, l, t, r, b);
        }
    }

    public void setOnPullBottomListener(PullListener listener) {
        pullBottomListener = listener;
    }

    public void setOnPullTopListener(PullListener listener) {
        pullTopListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 3021, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (!isEnabled()) {
            return super.onTouchEvent(event);
        } else {
            // Returning true when enabled claims ACTION_DOWN even if no child takes it, so the
            // rest of the gesture keeps reaching dispatchTouchEvent.
            return true;
        }
    }

    class AnimationCallback implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        public void onAnimationCancel(Animator animation) {

        }

        public void onAnimationEnd(Animator animation) {
            if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 3025, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                return;
            }
            int v = (int) ((ValueAnimator) animation).getAnimatedValue();
            // The state is cleared only when the animation really reached originTop; a cancelled
            // run ends short of it and leaves the pull in place.
            if (v == originTop) {
                originTop = originBottom = pullState = -1;
            }
        }

        public void onAnimationRepeat(Animator animation) {

        }

        public void onAnimationStart(Animator animation) {

        }

        public void onAnimationUpdate(ValueAnimator animation) {
            if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 3024, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                return;
            }
            // Each animation frame moves the child by the difference between the animated top and
            // its current top, because offsetTopAndBottom takes a relative amount.
            int diff = (int) animation.getAnimatedValue() - contentView.getTop();
            contentView.offsetTopAndBottom(diff);
        }
    }
}
