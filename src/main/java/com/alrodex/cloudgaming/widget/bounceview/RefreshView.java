/*
 * A pull-to-refresh header whose own height is what the user drags: BounceLayout feeds drag
 * offsets to onPullOffset, which grows or shrinks the view, and onRelease either starts a refresh
 * or animates back. refreshState moves from IDLE to PULLING on the first drag, to REFRESHING when
 * released past the header's height, to FINISHING when finishRefresh is called, and back to IDLE
 * when the collapse animation ends at the top padding. One ValueAnimator drives every animated
 * height change through RefreshAnimatorListener, and each new drag cancels it. The header child is
 * pinned to the bottom, so it is revealed from below as the view grows.
 */
package com.alrodex.cloudgaming.widget.bounceview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

public class RefreshView extends FrameLayout implements BounceLayout.PullListener
{
    private static final String TAG = "Z#RefreshView";

    public static final int STATE_IDLE = 0;
    public static final int STATE_PULLING = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_FINISHING = 3;

    BounceLayout bounceLayout;
    OnRefreshListener refreshListener;

    View headerView;

    RefreshAnimatorListener animatorListener;
    ValueAnimator animator;
    boolean autoReset;

    int refreshState = STATE_IDLE;
    /**
     * True from the first drag move until release; the delayed collapse is not started while it is
     * set.
     */
    boolean holding = false;

    /**
     * Milliseconds between finishRefresh and the collapse of the header.
     */
    long resetDelay = 1000;

    public RefreshView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public RefreshView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public RefreshView(BounceLayout bounceLayout)
    {
        super(bounceLayout.getContext());
        initView();
        setBounceLayout(bounceLayout);
    }

    public RefreshView(BounceLayout bounceLayout, OnRefreshListener l)
    {
        super(bounceLayout.getContext());
        initView();
        setBounceLayout(bounceLayout);
        setOnRefreshListener(l);
    }

    public void setBounceLayout(BounceLayout bounceLayout)
    {
        this.bounceLayout = bounceLayout;
        bounceLayout.setOnPullTopListener(this);
    }

    private void initView()
    {
        animatorListener = new RefreshAnimatorListener();

        // The same listener instance receives the height updates and the end event that completes
        // the FINISHING to IDLE step.
        animator = new ValueAnimator();
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animatorListener);
        animator.addListener(animatorListener);

        setTag("empty_not");

        TextView tv = new TextView(getContext());
        // This fixed height is headerH, the distance a pull must exceed to start a refresh.
        tv.setHeight(dpToPx(60));
        tv.setBackgroundColor(0x00FFFFFF);
        tv.setTextColor(0xFF333333);
        tv.setGravity(Gravity.CENTER);
        tv.setTag(TAG);

        addView(tv);
    }

    public final void setHeight(int height)
    {
        // Needs existing layout params, which the view has once it has been added to a parent.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }

    /**
     * The argument is a target height in pixels; the animation starts from the current height.
     */
    public final void animateTo(int state)
    {
        animator.setIntValues(getHeight(), state);
        animator.start();
    }

    public final void setGravity(int gravity)
    {
        // The cast holds because a child added to this FrameLayout gets FrameLayout params.
        FrameLayout.LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.gravity = gravity;
        headerView.setLayoutParams(params);
    }

    public int getRefreshState()
    {
        return refreshState;
    }

    public final void cancelAnimation()
    {
        if (animator.isRunning())
            animator.cancel();
    }

    @Override
    public int onPullOffset(int dy)
    {
        holding = true;

        // Stops any running animation so it and the drag do not both set the height.
        cancelAnimation();

        if (dy ==0) return 0;

        int targetY = getPaddingTop();
        if (refreshState == STATE_REFRESHING)
        {
            // While refreshing, the floor includes the header so it stays visible: with padding 0,
            // header 120, height 150 and dy -50, the new height would be 100, so dy becomes -30
            // and the height stops at 120.
            targetY += headerView.getHeight();
        }

        if ((getHeight() + dy) < targetY)
        {
            dy = targetY - getHeight();
        }

        setHeight(getHeight() + dy);

        // In FINISHING the state stays as is and the hint is not updated.
        if (refreshState == STATE_IDLE)
            refreshState = STATE_PULLING;


        if (refreshState == STATE_PULLING)
        {
            int headerH = headerView.getHeight();
            int offset = getHeight() - getPaddingTop();

            float ratio;

            // With headerH 120 and offset 60, ratio is 0.5; past the header it is capped at 1.0,
            // where updateHint switches to the release text.
            if (offset <= headerH)
            {
                ratio = headerH > 0 ? offset / (headerH*1.0f) : 0;
            }
            else
            {
                ratio = 1.0f;
            }

            updateHint(dy, ratio);
        }

        // Returns the offset actually applied, which may have been clamped.
        return dy;
    }

    @Override
    public void onRelease()
    {
        holding = false;

        int paddingTop = getPaddingTop();

        int headerH = headerView.getHeight();
        int offset = getHeight() - paddingTop;

        // The offset must be strictly greater than the header height; stopping exactly at it does
        // not start a refresh.
        if (refreshState == STATE_PULLING && offset > headerH)
        {
            refreshState = STATE_REFRESHING;

            showRefreshingText();

            if (refreshListener != null)
            {
                refreshListener.onRefresh(this);
            }
        }

        animateTo(refreshState == STATE_REFRESHING ? paddingTop + headerH : paddingTop);
    }

    public void finishRefresh(final boolean result)
    {
        if (refreshState == STATE_REFRESHING)
        {
            refreshState = STATE_FINISHING;

            // collapse the header after a delay unless the user is still pulling
            postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    autoReset = true;

                    // If the user is still holding, no collapse starts now; the next onRelease
                    // animates to the top padding because the state is no longer REFRESHING.
                    if (!holding)
                    {
                        int paddingTop = getPaddingTop();
                        animateTo(paddingTop);
                    }
                }
            }, resetDelay);

            autoReset = false;

        }

        // The result text is shown even when no refresh was running.
        showLoadResult(result);
    }

    public int getDimensionPx(int dimenId)
    {
        return getResources().getDimensionPixelSize(dimenId);
    }

    public int dpToPx(int dp)
    {
        return (int)((dp * getContext().getResources().getDisplayMetrics().density) + 0.5);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Children are measured with UNSPECIFIED height so the header keeps its 60 dp height while
        // this view is shorter; this view's own height is its positive layout height, or its top
        // padding otherwise.
        measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                getLayoutParams()==null || getLayoutParams().height<=0 ? getPaddingTop() : getLayoutParams().height);
    }

    public void updateHint(int offset, float progress)
    {
        if (headerView == null || !TAG.equals(headerView.getTag())) return;
        ((TextView)headerView).setText(progress >=1.0f ? "释放立即刷新" : "下拉刷新");
    }

    public void showRefreshingText()
    {
        if (headerView == null || !TAG.equals(headerView.getTag())) return;
        ((TextView)headerView).setText("正在刷新...");
    }

    public void showLoadResult(boolean result)
    {
        if (headerView == null || !TAG.equals(headerView.getTag())) return;
        ((TextView)headerView).setText(result ? "加载成功" : "加载失败");
    }

    public void setOnRefreshListener(OnRefreshListener l)
    {
        this.refreshListener = l;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams p)
    {
        removeAllViews();

        headerView = child;
        super.addView(child, index, p);
        // Bottom gravity makes the header appear from its lower edge as the view grows.
        setGravity(Gravity.BOTTOM);
    }


    class RefreshAnimatorListener implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener
    {
        @Override
        public void onAnimationUpdate(ValueAnimator animation)
        {
            int height = (int) animation.getAnimatedValue();
            setHeight(height);
        }

        @Override
        public void onAnimationStart(Animator animation)
        {

        }

        @Override
        public void onAnimationEnd(Animator animation)
        {
            // Android also calls onAnimationEnd after a cancel, so a cancelled animation can
            // arrive here at an intermediate height that matches no rest position.
            int height = (int) ((ValueAnimator)animation).getAnimatedValue();

            int paddingTop = getPaddingTop();
            int headerH = headerView.getHeight();

            // In FINISHING the expected rest height is the top padding, so the state returns to
            // IDLE only when the collapse has fully finished.
            if (height == (refreshState == STATE_REFRESHING ? paddingTop + headerH : paddingTop))
            {
                if (refreshState == STATE_FINISHING)
                    refreshState = STATE_IDLE;
            }
        }

        @Override
        public void onAnimationCancel(Animator animation)
        {

        }

        @Override
        public void onAnimationRepeat(Animator animation)
        {

        }
    }

    public interface OnRefreshListener
    {
        void onRefresh(RefreshView view);
    }
}
