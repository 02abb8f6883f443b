package com.lornelia.cloudpcsdk.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.lornelia.cloudpcsdk.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.lornelia.cloudpcsdk.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * A rounded line under the current tab, moving with the pager. MODE_MATCH_EDGE spans the tab,
 * MODE_WRAP_CONTENT its text, MODE_EXACTLY is lineWidth wide, centred on the tab.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /**
     * mMode starts at 0, so the line spans the whole tab until setMode is called.
     */
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mMode;
    private float mYOffset;
    /**
     * Height and width start at 0, so nothing visible is drawn until setLineHeight is called.
     */
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<PositionData> mPositions;
    private final RectF mRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws the rect last placed by onPageScrolled. Before any position arrives, the rect is
        // empty.
        canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint);
    }

    private float[] span(PositionData d) {
        if (mMode == MODE_WRAP_CONTENT) return new float[]{d.mContentLeft, d.mContentRight};
        if (mMode == MODE_EXACTLY) {
            // For example, a tab from 100 to 200 with lineWidth 40 gives a line from 130 to 170,
            // whatever the text.
            float c = d.mLeft + d.width() / 2f;
            return new float[]{c - mLineWidth / 2f, c + mLineWidth / 2f};
        }
        return new float[]{d.mLeft, d.mRight};
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositions == null || mPositions.isEmpty()) return;
        // Both indices are clamped into the list. For the last tab, next is the tab itself, so the
        // line holds still when scrolling past it.
        int cur = Math.max(0, Math.min(position, mPositions.size() - 1));
        int next = Math.max(0, Math.min(position + 1, mPositions.size() - 1));
        float[] a = span(mPositions.get(cur));
        float[] b = span(mPositions.get(next));
        // Each edge moves linearly with the offset. For example, going from span 0..100 to
        // 100..260 at offset 0.5 gives 50..180.
        mRect.left = a[0] + (b[0] - a[0]) * positionOffset;
        mRect.right = a[1] + (b[1] - a[1]) * positionOffset;
        // The line sits mYOffset above the bottom edge of this view.
        mRect.bottom = getHeight() - mYOffset;
        mRect.top = mRect.bottom - mLineHeight;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Selection is a scroll with offset 0, so the line rests on that tab.
        onPageScrolled(position, 0f, 0);
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // Kept by reference, so positions the navigator refills are used without another call.
        mPositions = dataList;
    }

    public void setColors(Integer... colors) {
        // Only the first colour is used. A null or empty argument keeps the current colour.
        if (colors != null && colors.length > 0) mPaint.setColor(colors[0]);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public Paint getPaint() {
        return mPaint;
    }
}
