package com.lornelia.cloudpcsdk.cloudpc.app.testserver.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Spacing around the IDC grid cells: left, right, top and bottom, in pixels. */
public class TestServerSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int mLeft;
    private final int mRight;
    private final int mTop;
    private final int mBottom;

    public TestServerSpaceItemDecoration(int left, int right, int top, int bottom) {
        mLeft = left;
        mRight = right;
        mTop = top;
        mBottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, edge items included, gets the same offsets. The gap between neighbours is
        // the sum of their facing sides, e.g. right 8 + left 8 = 16 px.
        outRect.set(mLeft, mTop, mRight, mBottom);
    }
}
