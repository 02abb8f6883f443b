/*
 * Listens to scrolling of a RecyclerView or ListView and reports two things: to a BottomListener
 * when scrolling comes to rest with the last item visible, and to a ChildViewListener with the
 * first child view after each scroll callback. For RecyclerView, onScrolled records the first and
 * last visible positions, and onScrollStateChanged compares the stored last position with the
 * adapter's item count once the state turns idle. The ListView path reads the last visible
 * position straight from the view. attachTo must be called to register; views of other types are
 * stored but get no listener.
 */
package com.alrodex.cloudgaming.widget.bounceview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class ScrollDetector extends RecyclerView.OnScrollListener implements AbsListView.OnScrollListener{


    BottomListener bottomListener;
    ChildViewListener childListener;
    View attachedView;

    /**
     * Stays -1 until onScrolled runs with a LinearLayoutManager (including its subclass
     * GridLayoutManager) or a StaggeredGridLayoutManager.
     */
    int firstVisible = -1;
    int lastVisible = -1;
    /**
     * Buffer with one slot per span, reused between calls and reallocated when the span count
     * changes.
     */
    int[] lastPositions;

    public void attachTo(View attachedView)
    {
        this.attachedView = attachedView;

        // RecyclerView keeps several scroll listeners, but ListView.setOnScrollListener replaces
        // any listener set before.
        if (attachedView instanceof RecyclerView)
        {
            ((RecyclerView) attachedView).addOnScrollListener(this);
        }
        else if (attachedView instanceof ListView)
        {
            ((ListView) attachedView).setOnScrollListener(this);
        }
    }


    public void setBottomListener(BottomListener bottomListener)
    {
        this.bottomListener = bottomListener;
    }

    public void setChildListener(ChildViewListener childListener)
    {
        this.childListener = childListener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState)
    {
        if (newState == RecyclerView.SCROLL_STATE_IDLE)
        {
            if (bottomListener != null)
            {

                int lastVisibleItemPosition = lastVisible;
                int itemCount = recyclerView.getAdapter().getItemCount();

                // With 20 items, a stored last position of 19 reports the bottom.
                if ( lastVisibleItemPosition == itemCount - 1)
                {
                    // true - reach bottom
                    bottomListener.onReachBottom();
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager instanceof LinearLayoutManager)
        {
            firstVisible = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        else if (layoutManager instanceof StaggeredGridLayoutManager)
        {
            StaggeredGridLayoutManager manager = ((StaggeredGridLayoutManager)layoutManager);

            if (lastPositions == null || lastPositions.length != manager.getSpanCount())
            {
                lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            }

            manager.findLastVisibleItemPositions(lastPositions);

            // The maximum must be taken before the next call overwrites the same array with first
            // positions; spans at [7, 9, 8] give 9.
            lastVisible = findMax(lastPositions);

            manager.findFirstVisibleItemPositions(lastPositions);

            firstVisible = findMin(lastPositions);


        }

        if (childListener != null && recyclerView.getChildCount() > 0)
        {
            // Index 0 is the first laid-out child, which may be partly scrolled out of view.
            View firstChild = recyclerView.getChildAt(0);

            childListener.onChildChanged(firstChild);
        }
    }

    private int findMin(int[] firstPositions)
    {
        // Relies on at least one element, which a span count of one or more provides.
        int min = firstPositions[0];

        for (int value : firstPositions)
        {
            if (value < min)
            {
                min = value;
            }
        }

        return min;
    }

    private int findMax(int[] lastPositions)
    {
        int max = lastPositions[0];

        for (int value : lastPositions)
        {
            if (value > max)
            {
                max = value;
            }
        }
        return max;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        {
            if (bottomListener != null)
            {
                int lastVisible = view.getLastVisiblePosition();

                // The ListView count includes header and footer views, so with 30 entries the
                // bottom is reported when position 29 is visible.
                if ( lastVisible == view.getCount() - 1)
                {
                    // true - reach bottom
                    bottomListener.onReachBottom();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        if (childListener != null && view.getChildCount() > 0)
        {
            View firstChild = view.getChildAt(0);

            childListener.onChildChanged(firstChild);
        }
    }


    public interface BottomListener
    {
        void onReachBottom();
    }

    public interface ChildViewListener
    {
        void onChildChanged(View child);
    }
}
