// Stand-in for the chart library (MPAndroidChart, obfuscated build) that MonitorView calls; the
// library is not served by Maven Central. Written from MonitorView's calls: line charts of the
// last samples.
package com.github.mikephil.chart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.chart.components.c;
import com.github.mikephil.chart.components.d;
import com.github.mikephil.chart.data.Entry;
import com.github.mikephil.chart.data.b;
import com.github.mikephil.chart.data.f;

import java.util.List;

import do_.if_.do_.do_.new_.if_.k;

/** Draws each line data set over the visible x range (the last points), scaled to the view. */
public class LineChart extends View {
    private final c description = new c();
    private final c legend = new c();
    private final c xAxis = new c();
    private final d axisLeft = new d();
    private final d axisRight = new d();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private f<k> data;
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

    public c getDescription() { return description; }

    public c getLegend() { return legend; }

    public c getXAxis() { return xAxis; }

    public d getAxisLeft() { return axisLeft; }

    public d getAxisRight() { return axisRight; }

    /**
     * Grid background, pinch zoom, scaling and dragging do nothing in this stub, while
     * MPAndroidChart applies them.
     */
    public void setDrawGridBackground(boolean draw) { }

    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }

    public void setPinchZoom(boolean enabled) { }

    public void setScaleEnabled(boolean enabled) { }

    public void setDragEnabled(boolean enabled) { }

    /** Extra offsets around the plot (left, top, right, bottom). */
    public void b(float left, float top, float right, float bottom) {
        offLeft = left;
        offTop = top;
        offRight = right;
        offBottom = bottom;
    }

    @SuppressWarnings("unchecked")
    public void setData(f data) {
        this.data = data;
        invalidate();
    }

    @SuppressWarnings("unchecked")
    public f getLineData() {
        return data;
    }

    /** The data changed. */
    public void q() {
        invalidate();
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleRange = range;
    }

    /** Scrolls so that x is the right edge of the view. */
    public void a(float x) {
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
        // Without a visible range, this stub shows 60 x units and draws y from 0 up to the visible
        // maximum (at least 1), while MPAndroidChart fits all the data.
        float range = Float.isNaN(visibleRange) ? 60 : visibleRange;
        for (k set : data.getDataSets()) {
            if (!(set instanceof b)) {
                continue;
            }
            b line = (b) set;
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
