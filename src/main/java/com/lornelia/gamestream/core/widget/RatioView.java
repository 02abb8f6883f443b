package com.lornelia.gamestream.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A layout that keeps a given width:height ratio inside the space it is offered (the largest such
 * rectangle), e.g. the keyboard editor's background over a 16:9 stream.
 */
public class RatioView extends RelativeLayout {
    /**
     * Width divided by height. A value of 0 or less makes the view measure as a plain
     * RelativeLayout.
     */
    private double aspectRatio;

    public RatioView(Context context) {
        super(context);
    }

    public RatioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDesiredAspectRatio(double ratio) {
        this.aspectRatio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;
        // Space wider than the ratio: the height fills and the width shrinks, e.g. 2000x900 at
        // 16:9 gives 1600x900.
        if (maxWidth > aspectRatio * maxHeight) {
            height = maxHeight;
            width = (int) (height * aspectRatio);
        } else {
            // Space taller than the ratio: the width fills, e.g. 1080x1920 at 16:9 gives 1080x607.
            width = maxWidth;
            height = (int) (width / aspectRatio);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
