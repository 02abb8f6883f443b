// Stand-in for the chart library (MPAndroidChart, com.github.mikephil.charting) that MonitorView
// calls; the library is not served by Maven Central (JitPack only). Written from MonitorView's
// calls: line charts of the last samples.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** Draws each line data set over the visible x range (the last points), scaled to the view. */
public class LineChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private float visibleRange = Float.NaN;
    private float leftX;
    private float offLeft, offTop, offRight, offBottom;
    private boolean touchEnabled = true;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public Description getDescription() { return description; }

    public Legend getLegend() { return legend; }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public void setDrawGridBackground(boolean draw) { }

    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }

    public void setPinchZoom(boolean enabled) { }

    public void setScaleEnabled(boolean enabled) { }

    public void setDragEnabled(boolean enabled) { }

    /** Extra offsets around the plot (left, top, right, bottom). */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offLeft = left;
        offTop = top;
        offRight = right;
        offBottom = bottom;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getLineData() {
        return data;
    }

    /** The data changed. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleRange = range;
    }

    /** Scrolls so that x is the right edge of the view. */
    public void moveViewToX(float x) {
        leftX = Float.isNaN(visibleRange) ? 0 : Math.max(0, x - visibleRange);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        float w = getWidth() - offLeft - offRight;
        float h = getHeight() - offTop - offBottom;
        float range = Float.isNaN(visibleRange) ? 60 : visibleRange;
        for (ILineDataSet set : data.getDataSets()) {
            if (!(set instanceof LineDataSet)) {
                continue;
            }
            LineDataSet line = (LineDataSet) set;
            List<Entry> entries = line.getEntries();
            float max = 1;
            for (Entry e : entries) {
                if (e.getX() >= leftX) {
                    max = Math.max(max, e.getY());
                }
            }
            Path path = new Path();
            boolean first = true;
            for (Entry e : entries) {
                if (e.getX() < leftX) {
                    continue;
                }
                float px = offLeft + (e.getX() - leftX) / range * w;
                float py = offTop + h - e.getY() / max * h;
                if (first) {
                    path.moveTo(px, py);
                    first = false;
                } else {
                    path.lineTo(px, py);
                }
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getLineWidth() * getResources().getDisplayMetrics().density);
            canvas.drawPath(path, paint);
        }
    }
}
