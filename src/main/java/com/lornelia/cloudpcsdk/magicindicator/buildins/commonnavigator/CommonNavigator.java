package com.lornelia.cloudpcsdk.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.lornelia.cloudpcsdk.magicindicator.IPagerNavigator;
import com.lornelia.cloudpcsdk.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.lornelia.cloudpcsdk.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import com.lornelia.cloudpcsdk.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.lornelia.cloudpcsdk.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.lornelia.cloudpcsdk.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrollable row of tab titles from an adapter, with the adapter's indicator drawn over it;
 * the selected title is told so and scrolled into view.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private final HorizontalScrollView mScrollView;
    private final FrameLayout mContainer;
    private final LinearLayout mTitles;
    private CommonNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;
    private final List<PositionData> mPositions = new ArrayList<>();
    private int mSelected;

    /**
     * The adapter's notifyDataSetChanged rebuilds all titles and the indicator.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the row to at least the bar's width when the titles are narrower.
        mScrollView.setFillViewport(true);
        // Titles and indicator share one container inside the scroll view, so the indicator is
        // laid over the titles and scrolls with them.
        mContainer = new FrameLayout(context);
        mTitles = new LinearLayout(context);
        mTitles.setOrientation(LinearLayout.HORIZONTAL);
        mContainer.addView(mTitles, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mScrollView.addView(mContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Passing the same adapter again skips re-registration, so the observer is never
        // registered twice.
        if (mAdapter == adapter) return;
        // The old adapter is unregistered first, so its later changes no longer rebuild this
        // navigator.
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(mObserver);
        // A null adapter leaves the row and the indicator empty.
        rebuild();
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    public IPagerTitleView getPagerTitleView(int index) {
        // An out-of-range index gives null rather than an exception.
        return index >= 0 && index < mTitles.getChildCount() ? (IPagerTitleView) mTitles.getChildAt(index) : null;
    }

    private void rebuild() {
        // Everything built from the adapter is dropped first, so each rebuild starts empty.
        mTitles.removeAllViews();
        if (mIndicator instanceof View) mContainer.removeView((View) mIndicator);
        mIndicator = null;
        if (mAdapter == null) return;
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(getContext(), i);
            // A title that is not a View is left out of the row, and the titles after it sit one
            // child index lower.
            if (title instanceof View) {
                mTitles.addView((View) title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            mContainer.addView((View) mIndicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Keeps the selection inside the new count. For example, selection 4 with 3 tabs becomes
        // 2, and with no tabs it becomes 0.
        if (mSelected >= count) mSelected = Math.max(0, count - 1);
        updateTitles();
        // Tab positions are known only after layout; onLayout hands them to the indicator.
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The list is cleared and refilled in place on every layout. The indicator holds this same
        // list, so it sees the new positions.
        mPositions.clear();
        for (int i = 0; i < mTitles.getChildCount(); i++) {
            View v = mTitles.getChildAt(i);
            PositionData d = new PositionData();
            d.mLeft = v.getLeft();
            d.mTop = v.getTop();
            d.mRight = v.getRight();
            d.mBottom = v.getBottom();
            if (v instanceof IMeasurablePagerTitleView) {
                d.mContentLeft = ((IMeasurablePagerTitleView) v).getContentLeft();
                d.mContentRight = ((IMeasurablePagerTitleView) v).getContentRight();
            } else {
                d.mContentLeft = d.mLeft;
                d.mContentRight = d.mRight;
            }
            mPositions.add(d);
        }
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositions);
            // Sent again after each layout, so the indicator sits on the selection before any
            // scroll happens.
            mIndicator.onPageSelected(mSelected);
        }
    }

    private void updateTitles() {
        int count = mTitles.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView t = (IPagerTitleView) mTitles.getChildAt(i);
            // Every title is told, so only the selected one shows as selected.
            if (i == mSelected) t.onSelected(i, count);
            else t.onDeselected(i, count);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mIndicator != null) mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        mSelected = position;
        updateTitles();
        if (mIndicator != null) mIndicator.onPageSelected(position);
        // Positions exist only after a layout. Before that, the selection changes without
        // scrolling.
        if (position >= 0 && position < mPositions.size()) {
            PositionData d = mPositions.get(position);
            // Scrolls so the tab's centre is at the middle of the view. For example, tab left 400,
            // width 100 and view width 360 scroll to 270. The scroll view clamps values beyond its
            // ends.
            mScrollView.smoothScrollTo(d.mLeft + d.width() / 2 - mScrollView.getWidth() / 2, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
        rebuild();
    }

    @Override
    public void notifyDataSetChanged() {
        rebuild();
    }
}
