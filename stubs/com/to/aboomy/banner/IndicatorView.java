// Stand-in for the com.to.aboomy banner, written from the app's calls: pages from a HolderCreator in a ViewPager, turning on a timer, with a dot indicator.
package com.to.aboomy.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/** A row of dots, the selected one in the selector colour. */
public class IndicatorView extends View implements Indicator {
    public static final int INDICATOR_CIRCLE = 0;
    public static final int INDICATOR_CIRCLE_RECT = 1;
    public static final int INDICATOR_RECT = 2;

    private int indicatorColor = 0x88ffffff;
    private int selectorColor = 0xffffffff;
    private int style = INDICATOR_CIRCLE;
    private int count;
    private int selected;
    private final float radius;
    private final float spacing;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 6 * density;
    }

    public IndicatorView setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
        return this;
    }

    public IndicatorView setIndicatorSelectorColor(int color) {
        selectorColor = color;
        invalidate();
        return this;
    }

    public IndicatorView setIndicatorStyle(int style) {
        this.style = style;
        invalidate();
        return this;
    }

    public int getSelectedIndex() {
        return selected;
    }

    public int getCount() {
        return count;
    }

    @Override
    public void initIndicatorCount(int pagerCount) {
        count = pagerCount;
        selected = 0;
        setVisibility(pagerCount > 1 ? VISIBLE : GONE);
        requestLayout();
        invalidate();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public RelativeLayout.LayoutParams getParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (radius * 3);
        return lp;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (count * radius * 2 + Math.max(count - 1, 0) * spacing + radius * 2);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize((int) (radius * 2), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float cx = radius + i * (radius * 2 + spacing);
            paint.setColor(i == selected ? selectorColor : indicatorColor);
            if (style == INDICATOR_CIRCLE) {
                canvas.drawCircle(cx, cy, radius, paint);
            } else {
                float half = i == selected && style == INDICATOR_CIRCLE_RECT ? radius * 2 : radius;
                rect.set(cx - half, cy - radius, cx + half, cy + radius);
                canvas.drawRoundRect(rect, radius, radius, paint);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selected = count == 0 ? 0 : position % count;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
