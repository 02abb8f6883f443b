/*
 * Detects that a RecyclerView has been scrolled to its last item and reports it through
 * OnScrollToBottomListener. onScrolled records the last completely visible adapter position for
 * linear, grid or staggered layouts; onScrollStateChanged fires the callback when scrolling goes
 * idle with that position at or past the final item.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {
	private OnScrollToBottomListener scrollListener;
	/**
	 * Starts at 0 and changes only in onScrolled, so it holds the result of the most recent
	 * scroll.
	 */
	private int lastVisiblePosition;
	private int[] lastVisiblePositions;

	public RecyclerViewScrollListener(OnScrollToBottomListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	/**
	 * Staggered spans end at different items, so the highest position across spans is the furthest
	 * item shown: spans ending at 7, 9 and 8 give 9.
	 */
	private int findMax(int[] lastPositions) {
		int max = lastPositions[0];
		for (int value : lastPositions) {
			if (value > max) {
				max = value;
			}
		}
		return max;
	}
	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		int childCount = layoutManager.getChildCount();
		int itemCount = layoutManager.getItemCount();
		// With 20 items the callback fires when lastVisiblePosition is 19 or more; it fires again
		// on every later stop at the bottom.
		if (newState == RecyclerView.SCROLL_STATE_IDLE && childCount > 0 && lastVisiblePosition >= itemCount - 1) {
			if (scrollListener != null) {
				scrollListener.onScrollToBottom();
			}
		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (layoutManager instanceof StaggeredGridLayoutManager) {
			StaggeredGridLayoutManager mStaggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
			if (lastVisiblePositions == null) {
				lastVisiblePositions = new int[mStaggeredGridLayoutManager.getSpanCount()];
			}
			mStaggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(lastVisiblePositions);
			lastVisiblePosition = findMax(lastVisiblePositions);
		} else if (layoutManager instanceof GridLayoutManager) {
			GridLayoutManager mGridLayoutManager = (GridLayoutManager) layoutManager;
			lastVisiblePosition = mGridLayoutManager.findLastCompletelyVisibleItemPosition();
		} else if (layoutManager instanceof LinearLayoutManager) {
			LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) layoutManager;
			lastVisiblePosition = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
		} else {
			throw new RuntimeException("Unsupported LayoutManager.");
		}
	}
}
