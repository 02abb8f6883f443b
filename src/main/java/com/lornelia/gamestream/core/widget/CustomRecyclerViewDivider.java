/*
 * Decorates RecyclerView children with a divider after each attached child: a bar below it for a
 * VERTICAL list, or a bar to its right for a HORIZONTAL one. The bar comes from the theme's
 * listDivider drawable, from a drawable resource, or from a solid-colour Paint. Both other
 * constructors chain to the first one, which checks the orientation and loads the theme drawable.
 * getItemOffsets reserves dividerSize pixels under each child, and onDraw picks the bar direction
 * from the orientation.
 */
package com.lornelia.gamestream.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CustomRecyclerViewDivider extends RecyclerView.ItemDecoration {

    /**
     * There is only one attribute, so its value is read at index 0 of the TypedArray.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider}; // 系统默认分割线属性

    private Drawable divider; // 使用图片做分割线
    private Paint dividerPaint; // 使用Paint画分割线

    private int orientation; // 分割线的方向
    /**
     * Thickness in pixels; it stays 2 unless a constructor sets it.
     */
    private int dividerSize = 2; // 分割线尺寸

    public CustomRecyclerViewDivider(Context context, int orientation) {
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            // Any other orientation is rejected before anything is loaded.
            throw new IllegalAccessError("Not Support orientation: " + orientation);
        }
        this.orientation = orientation;
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        // The TypedArray is released once the drawable has been read.
        a.recycle();
    }

    public CustomRecyclerViewDivider(Context context, int orientation, int drawableId) {
        this(context, orientation);
        // Replaces the theme drawable; thickness comes from the drawable's intrinsic height, and
        // stays at the default for drawables without one.
        divider = ContextCompat.getDrawable(context, drawableId);
        if (divider.getIntrinsicHeight() >= 0) {
            dividerSize = divider.getIntrinsicHeight();
        }
    }

    public CustomRecyclerViewDivider(Context context, int orientation, int dividerSize, int color) {
        // The chained constructor still sets the theme drawable, so both it and the painted
        // rectangle are drawn over the same bounds, with the rectangle on top.
        this(context, orientation);
        this.dividerSize = dividerSize;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(color);
        dividerPaint.setStyle(Paint.Style.FILL);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom inset is set, in both orientations; e.g. the default size adds 2 px
        // below each child.
        outRect.set(0, 0, 0, dividerSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // VERTICAL draws horizontal bars below each child and HORIZONTAL draws vertical bars to
        // the right, matching the list orientation names.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    //绘制横向分割线
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        // Bars span the parent's width inside its padding.
        final int left = parent.getPaddingLeft(); // 留白区域
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar starts just below the child's bottom margin; e.g. child bottom 100 and
            // margin 8 give a bar from 108 to 110 with the default size.
            final int top = child.getBottom() + layoutParams.bottomMargin; // 分割线的顶部
            final int bottom = top + dividerSize; // 底部
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (dividerPaint != null) {
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    //绘制纵向分割线
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        // Bars span the parent's height inside its padding.
        final int top = parent.getPaddingTop(); // 留白区域的距离
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom(); // 可见区域的距离
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar starts just right of the child's right margin and is dividerSize wide.
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom); // 配置分割线
                divider.draw(canvas);
            }
            if (dividerPaint != null) {
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

}
