// Stand-in for the chart library (MPAndroidChart, com.github.mikephil.charting) that MonitorView
// calls; the library is not served by Maven Central (JitPack only). Written from MonitorView's
// calls: line charts of the last samples.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/** A line data set: its points, colour and line width. */
public class LineDataSet implements ILineDataSet {
    final List<Entry> entries = new ArrayList<>();
    final String label;
    int color = 0xFFFFFFFF;
    float lineWidth = 1f;
    int fillAlpha = 85;
    boolean drawCircles = true;
    boolean drawValues = true;
    boolean drawFilled;
    YAxis.AxisDependency axis = YAxis.AxisDependency.LEFT;

    public LineDataSet(List<Entry> values, String label) {
        if (values != null) {
            entries.addAll(values);
        }
        this.label = label;
    }

    public void setAxisDependency(YAxis.AxisDependency axis) {
        this.axis = axis;
    }

    /** Line colour. */
    public void setColor(int color) {
        this.color = color;
    }

    /** Draw the values as text. */
    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    /** Line width. */
    public void setLineWidth(float width) {
        this.lineWidth = width;
    }

    public void setFillAlpha(int alpha) {
        this.fillAlpha = alpha;
    }

    /** Draw circles on the points. */
    public void setDrawCircles(boolean draw) {
        this.drawCircles = draw;
    }

    /** Fill under the line. */
    public void setDrawFilled(boolean fill) {
        this.drawFilled = fill;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public int getColor() {
        return color;
    }

    public float getLineWidth() {
        return lineWidth;
    }
}
