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

/**
 * Dots under a ViewPager, one per page, the current one highlighted. It follows the pager's page
 * changes; with an animation type other than NONE the highlight slides between dots as the pager
 * scrolls.
 */
public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private ViewPager viewPager;
    private AnimationType animationType = AnimationType.SCALE;
    private int count;
    private int selected;
    private float offset;
    private int selectedColor = Color.WHITE;
    private int unselectedColor = Color.parseColor("#66FFFFFF");

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = context.getResources().getDisplayMetrics().density;
        radius = 3 * d;
        spacing = 10 * d;
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            PagerAdapter adapter = pager.getAdapter();
            count = adapter == null ? 0 : adapter.getCount();
            selected = pager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    public void setAnimationType(AnimationType type) {
        this.animationType = type == null ? AnimationType.NONE : type;
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    public int getCount() {
        return count;
    }

    public int getSelection() {
        return selected;
    }

    public void setSelection(int position) {
        selected = Math.max(0, Math.min(count - 1, position));
        offset = 0;
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    public void setUnselectedColor(int color) {
        unselectedColor = color;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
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
        if (count > 0) {
            float pos = selected + (animationType == AnimationType.NONE ? 0 : offset);
            paint.setColor(selectedColor);
            canvas.drawCircle(x0 + pos * (radius * 2 + spacing), cy, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (animationType != AnimationType.NONE) {
            selected = position;
            offset = positionOffset;
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        setSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
