/*
 * Pager tab title that turns bold and grows to 1.08 times its size when selected. It reports its
 * content edges from the text width scaled by the same factor, centered on the view.
 */
package com.lornelia.cloudpcsdk.cloudpc.app.testserver.widget;

import android.content.Context;
import android.graphics.Rect;

import com.lornelia.cloudpcsdk.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ScaleTitleView extends SimplePagerTitleView {
    private float mMinScale = 0.08f;

    public ScaleTitleView(Context context) {
        super(context);
    }

    /**
     * A 100 px wide text in a view at left 0 and 200 px wide gives a scaled width of 108 and a
     * left edge of 100 - 54 = 46.
     */
    @Override
    public int getContentLeft() {
        Rect bound = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
        int width = (int) (bound.width() * (mMinScale + 1.0f));
        return getLeft() + getWidth() / 2 - width / 2;
    }

    @Override
    public int getContentRight() {
        Rect bound = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
        int width = (int) (bound.width() * (mMinScale + 1.0f));
        return getLeft() + getWidth() / 2 + width / 2;
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        getPaint().setFakeBoldText(false);
        setScaleX(1.0f);
        setScaleY(1.0f);
        invalidate();
        super.onDeselected(index, totalCount);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        getPaint().setFakeBoldText(true);
        setScaleX(mMinScale + 1.0f);
        setScaleY(mMinScale + 1.0f);
        invalidate();
        super.onSelected(index, totalCount);
    }
}
