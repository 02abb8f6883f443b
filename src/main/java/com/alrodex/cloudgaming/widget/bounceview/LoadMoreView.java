/*
 * Shows a footer hint below a BounceLayout's content and asks an OnLoadMoreListener for more data
 * in two ways: when the ScrollDetector reports the list has come to rest on its last item, or when
 * the user pulls past the bottom by more than 5 dp and releases. The flags loading, loadRequested,
 * pulling and stopPending are shared by those callbacks and stopLoadMore, so only one load starts
 * at a time and a load that ends mid-drag is cleared on release. setBounceLayout must run before
 * any callback arrives, and the host calls stopLoadMore when a load ends.
 */
package com.alrodex.cloudgaming.widget.bounceview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LoadMoreView extends FrameLayout implements BounceLayout.PullListener, ScrollDetector.BottomListener
{
    private static final String TAG = "Z#LoadMoreView";

    BounceLayout bounceLayout;
    ScrollDetector scrollDetector;
    OnLoadMoreListener loadMoreListener;
    View footerView;
    /**
     * Sum of the offsets of the current drag, reset to 0 in onRelease.
     */
    int pullDistance = 0;
    /**
     * Set when stopLoadMore arrives during a drag; onRelease then clears loadRequested and loading
     * before deciding whether to start a load.
     */
    boolean stopPending;
    boolean loadRequested = false;
    boolean loading = false;
    boolean pulling = false;
    /**
     * Turned off by stopLoadMore(false); only stopLoadMore(true) turns it back on, because a null
     * result leaves it unchanged.
     */
    boolean loadMoreEnabled = true;

    public LoadMoreView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Wires to the layout at once, so the detector is attached to the layout's host view.
     */
    public LoadMoreView(BounceLayout bounceLayout)
    {
        super(bounceLayout.getContext());
        initView();
        setBounceLayout(bounceLayout);
    }

    public LoadMoreView(BounceLayout bounceLayout, OnLoadMoreListener l)
    {
        super(bounceLayout.getContext());
        initView();
        setBounceLayout(bounceLayout);
        setOnLoadMoreListener(l);
    }

    private void initView()
    {
        // Created before setBounceLayout can run, since setBounceLayout attaches this detector.
        scrollDetector = new ScrollDetector();
        scrollDetector.setBottomListener(this);

        TextView hintView = new TextView(getContext());
        hintView.setGravity(Gravity.CENTER);
        hintView.setTextColor(0xFF999999);
        hintView.setPadding(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));

        // The show* methods only write text when the footer carries this tag, so a custom footer
        // added later is left untouched.
        hintView.setTag(TAG);

        // Goes through the addView override below, which records this view as footerView.
        addView(hintView);
    }

    @Override
    public void onReachBottom()
    {
        Log.i(TAG, "onScrollBottom: " + loadMoreEnabled + loading);

        // Bottom events are ignored while a load runs or after loading was disabled.
        if ((!loadMoreEnabled) || loading) return;

        loading = true;

        showLoadingHint();

        if (loadMoreListener != null)
        {
            loadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public int onPullOffset(int offset)
    {
        Log.i(TAG, "onPull: " + loadMoreEnabled + loading + stopPending);

        pulling = true;

        // Every path returns 0, whatever the offset.
        if (!loadMoreEnabled || loading) return 0;

        pullDistance += offset;

        // At density 2.0, dpToPx(5) = (int)(10 + 0.5) = 10, so the drag must total more than 10
        // px; loadRequested keeps the release hint from being set again on later moves.
        if (pullDistance > dpToPx(5))
        {
            if (!loadRequested)
            {
                showReleaseHint();
            }

            loadRequested = true;
        }

        return 0;
    }

    @Override
    public void onRelease()
    {
        Log.i(TAG, "onRelease: " + loadMoreEnabled + loading + stopPending);

        pulling = false;

        // A stop that arrived mid-drag is applied here, so this release cannot start a new load
        // from the old request.
        if (stopPending)
        {
            stopPending = false;
            loadRequested = false;
            loading = false;
        }

        if (loadRequested && !loading)
        {
            loading = true;

            showLoadingHint();

            if (loadMoreListener != null)
            {
                loadMoreListener.onLoadMore(this);
            }
        }

        pullDistance = 0;
    }

    public int getDimensionPx(int dimenId)
    {
        return getResources().getDimensionPixelSize(dimenId);
    }

    public int dpToPx(int dp)
    {
        // Rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5 + 0.5 = 8.0, so 8 px.
        return (int)((dp * getContext().getResources().getDisplayMetrics().density) + 0.5);
    }


    public void showLoadingHint()
    {
        if (footerView == null || !TAG.equals(footerView.getTag())) return;
        ((TextView)footerView).setText("正在加载数据...");
    }

    public void showReleaseHint()
    {
        if (footerView == null || !TAG.equals(footerView.getTag())) return;
        ((TextView)footerView).setText("释放加载更多");
    }

    public void showLoadResult(Boolean result)
    {
        Log.i(TAG, "onStopLoading: ");

        if (footerView == null || !TAG.equals(footerView.getTag())) return;

        String text;
        // null means failure, false means no more data, true clears the text.
        if (result == null)
        {
            text = "加载失败";
        }
        else if (!result)
        {
            text = "没有更多数据";
        }
        else
            text = "";

        TextView hintView = (TextView) footerView;
        hintView.setText(text);

    }

    public void setBounceLayout(BounceLayout bounceLayout)
    {
        this.bounceLayout = bounceLayout;

        scrollDetector.attachTo(bounceLayout.getHostView());

        bounceLayout.setOnPullBottomListener(this);

    }

    public void setOnLoadMoreListener(OnLoadMoreListener l)
    {
        this.loadMoreListener = l;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams p)
    {
        // Only one child is kept; each added view replaces the footer.
        removeAllViews();

        footerView = child;

        super.addView(child, index, p);
    }

    public void stopLoadMore(Boolean result)
    {
        Log.i(TAG, "stopLoadMore: " + pulling + loading + stopPending);

        // Outside a drag the flags are cleared at once; during one, clearing waits for onRelease.
        if (!pulling)
        {
            loadRequested = false;
            loading = false;
        }
        else
        {
            stopPending = true;
        }

        showLoadResult(result);

        // A null result keeps the enabled state, so a failed load can be tried again.
        if (result != null)
        {
            loadMoreEnabled = result;
        }
    }

    public interface OnLoadMoreListener
    {
        void onLoadMore(LoadMoreView view);
    }

}
