/*
 * A SeekBar that paints evenly spaced tick marks across its track after the standard drawing. The
 * tick count, width, color and visibility are fields read by onDraw, and each setter stores its
 * value and requests a layout pass.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

public class RulerSeekBar  extends AppCompatSeekBar {

    private int rulerCount = 8;
    private int rulerWidth = 2;
    private int rulerColor = 0xff000000;
    private boolean showRuler = true;
    private Paint rulerPaint;

    public RulerSeekBar(Context context) {
        super(context);
        initPaint();
    }

    public RulerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RulerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        rulerPaint = new Paint();
        rulerPaint.setColor(rulerColor);
        rulerPaint.setAntiAlias(true);
        // setSplitTrack, available from API 21, is turned off so the track is drawn unbroken
        // beneath the thumb rather than with a gap around it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            this.setSplitTrack(false);
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The count check also keeps rulerCount + 1 below from being zero.
        if(getWidth() <= 0 || rulerCount <= 0)
            return;
        // The padded width is cut into rulerCount + 1 equal gaps, with a tick at each inner
        // boundary. For example, 900 px with no padding and 8 ticks gives a spacing of 100 and
        // ticks at x = 100 through 800. Each tick is rulerWidth wide and getMinimumHeight tall,
        // centred vertically.
        int width = (getWidth() - getPaddingLeft() - getPaddingRight()) / (rulerCount + 1);
        int top = getHeight() / 2 - getMinimumHeight() / 2;
        int bottom = top + getMinimumHeight();
        for (int i = 1; i <= rulerCount; i++) {
            int start = width * i + getPaddingLeft();
            int end = start + rulerWidth;
            // the tick under the current progress is hidden
            if (!showRuler || getProgress() == i) {
                continue;
            }
            canvas.drawRect(start, top, end, bottom, rulerPaint);
        }
    }

    public void setRulerColor(int rulerColor) {
        this.rulerColor = rulerColor;
        if (null != rulerPaint) {
            rulerPaint.setColor(rulerColor);
            requestLayout();
        }
    }

    public void setRulerCount(int rulerCount) {
        this.rulerCount = rulerCount;
        requestLayout();
    }

    public void setRulerWidth(int rulerWidth) {
        this.rulerWidth = rulerWidth;
        requestLayout();
    }

    public void setShowRuler(boolean showRuler) {
        this.showRuler = showRuler;
        requestLayout();
    }

}
