/*
 * Lays its children out left to right and starts a new row when the next child, margins included,
 * would not fit in the width inside the padding. onMeasure measures each child and sizes the
 * container from the widest row and the sum of row heights unless a dimension is EXACTLY. onLayout
 * splits the children into rows again from their measured sizes, stores them in rows and
 * rowHeights, and places each visible child at its row's top plus its margins. Both passes cast
 * each child's params to MarginLayoutParams, which generateLayoutParams supplies for inflated
 * children.
 */
package com.alrodex.cloudgaming.widget.floatlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Rebuilt on each onLayout pass; rows.get(i) pairs with rowHeights.get(i).
     */
    private List<List<View>> rows = new ArrayList<List<View>>();//保存每一行的的控件
    /**
     * Each entry is the largest margin-inclusive child height in that row.
     */
    private List<Integer> rowHeights = new ArrayList<Integer>();//保存每一行的高度

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{attrs}, this, changeQuickRedirect, false, 3365, new Class[]{AttributeSet.class}, LayoutParams.class);
        if (result.isSupported) {
            return (LayoutParams) result.result;
        }

        // Inflated children get margin params, which the casts in onMeasure and onLayout rely on.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    //定义child摆放的位置，onlayout()是在onmeasure()之后调用的
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), l, t, r, b}, this, changeQuickRedirect, false, 3364, new Class[]{boolean.class, int.class, int.class, int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }

        // Cleared first so rows from an earlier layout pass do not pile up.
        rows.clear();
        rowHeights.clear();
        // The wrap test here uses the laid-out width, while onMeasure uses the size from the width
        // spec.
        int width = getWidth();//得到flowlayout的宽度；

        int lineWidth = 0;
        int lineHeight = 0;

        List<View> lineViews = new ArrayList<View>();//记录每一行的view，在换行时重新创建
        int cCount = getChildCount();

        // 遍历所有的孩子，按行分组
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();//得到子view宽度
            int childHeight = child.getMeasuredHeight();//得到子view高度

            // 如果已经需要换行，开始下一行
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width - getPaddingLeft() - getPaddingRight()) {
                // 记录这一行所有的View以及最大高度
                rowHeights.add(lineHeight);
                rows.add(lineViews);

                lineWidth = 0;//换行后为0；
                lineViews = new ArrayList<View>();
                // A new row's height starts from this child alone instead of taking a max with the
                // row just closed.
                lineHeight = lp.topMargin + childHeight + lp.bottomMargin;
            } else {// 否则累加到当前行
                lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            }

            // Example with inner width 300 and no margins: children 100, 120 and 90 wide give 100
            // and then 220, which fit, but 220 + 90 = 310 > 300, so the third child starts row two
            // with lineWidth 90.
            lineWidth = lineWidth + childWidth + lp.leftMargin + lp.rightMargin;
            lineViews.add(child);
        }
        // 记录最后一行
        rowHeights.add(lineHeight);
        // The loop never closes the last open row, so it is added here; with no children this adds
        // one empty row of height 0.
        rows.add(lineViews);

        // 设置子View的位置

        int left = getPaddingLeft();
        int top = getPaddingTop();

        int lineNums = rows.size();
        for (int i = 0; i < lineNums; i++) {
            lineViews = rows.get(i);
            lineHeight = rowHeights.get(i);

            // set the child each line
            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                // GONE children were still grouped into rows and counted toward lineWidth above,
                // but here they get no layout and do not move the cursor.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();

                // Example: cursor left 10, leftMargin 4 and measured width 50 give lc 14 and rc
                // 64.
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();

                child.layout(lc, tc, rc, bc);

                // The cursor moves by the child's width plus both margins, matching how the rows
                // were split.
                left += child.getMeasuredWidth() + lp.leftMargin
                        + lp.rightMargin;
            }

            left = getPaddingLeft();
            // The next row starts below this one by its tallest margin-inclusive height.
            top += lineHeight;
        }

    }

    @Override
    //测量子View并设置该容器的大小；
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 3363, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // wrap_content
        int width = 0;
        int height = 0;

        int lineWidth = 0;//记录行的宽度;
        int lineHeight = 0;//记录一行中高度最高的view的高度;

        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            //测量完后，获取child的宽度和高度
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;//获取margin属性后，child占据的宽度；
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            if (lineWidth + childWidth > sizeWidth - getPaddingLeft() - getPaddingRight()) {//如果当前child加上已有的宽度后将超出宽度，则换行；
                width = Math.max(width, lineWidth);//当前要换行了，把lineWidth和width比较  取最大的作为width值
                height += lineHeight;//当前要换行了，高度增加；

                lineWidth = childWidth;//把当前child占据的宽度赋给lineWidth;
                lineHeight = childHeight;//childHeight也赋给lineHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);//同一行时，比较最高的高度
            }
            // 如果是最后一个，则将当前记录的最大宽度和当前lineWidth做比较
            if (i == cCount - 1) {
                // Closes the open row, for example rows 40 and 30 tall give height 70; with no
                // children the loop never runs and width and height stay 0.
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }

        }

        //如果设置了MATCH_PARENT或者一个具体的值，则使用测量值；否则根据子View计算并加上padding
        int finalW = (modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : width + getPaddingLeft() + getPaddingRight();
        // When a spec is not EXACTLY, content plus padding is used, for example height 70 with 8
        // top and 8 bottom padding gives 86.
        int finalH = (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : height + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(finalW, finalH);

    }

}
