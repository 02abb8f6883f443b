package com.lornelia.gamestream.core.widget.pageindicatorview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.lornelia.gamestream.core.widget.pageindicatorview.animation.type.AnimationType;

/** Dots under a ViewPager, one per page, the current one highlighted; it follows the pager's page changes. */
public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private ViewPager viewPager;
    private int count;
    private int selected;
    private final int selectedColor = Color.WHITE;
    private final int unselectedColor = Color.parseColor("#66FFFFFF");

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = context.getResources().getDisplayMetrics().density;
        radius = 3 * d;
        spacing = 10 * d;
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            // Detaches from the previous pager so its page changes no longer move the dots.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            PagerAdapter adapter = pager.getAdapter();
            // The page count is read once here; later adapter changes are not seen until
            // setViewPager is called again.
            count = adapter == null ? 0 : adapter.getCount();
            selected = pager.getCurrentItem();
        }
        // A new layout is requested because the width depends on the count.
        requestLayout();
        invalidate();
    }

    /** The highlight jumps from dot to dot (NONE, the one type there is). */
    public void setAnimationType(AnimationType type) {
    }

    public void setSelection(int position) {
        // Clamped to 0..count-1; with no pages this gives 0.
        selected = Math.max(0, Math.min(count - 1, position));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is dots plus gaps, e.g. 5 dots at density 2: 5 × 12 + 4 × 20 = 140 px plus
        // padding. The parent's spec can still override it.
        int w = (int) (count * radius * 2 + Math.max(0, count - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int h = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float x0 = getPaddingLeft() + radius;
        for (int i = 0; i < count; i++) {
            paint.setColor(unselectedColor);
            canvas.drawCircle(x0 + i * (radius * 2 + spacing), cy, radius, paint);
        }
        // The selected dot is drawn over the unselected one in the same place.
        if (count > 0) {
            paint.setColor(selectedColor);
            canvas.drawCircle(x0 + selected * (radius * 2 + spacing), cy, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
