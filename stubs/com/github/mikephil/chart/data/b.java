// Stand-in for the chart library (MPAndroidChart, obfuscated build) that MonitorView calls; the
// library is not served by Maven Central. Written from MonitorView's calls: line charts of the
// last samples.
package com.github.mikephil.chart.data;

import com.github.mikephil.chart.components.d;

import java.util.ArrayList;
import java.util.List;

import do_.if_.do_.do_.new_.if_.k;

/** A line data set: its points, colour and line width. */
public class b implements k {
    final List<Entry> entries = new ArrayList<>();
    final String label;
    int color = 0xFFFFFFFF;
    float lineWidth = 1f;
    int fillAlpha = 85;
    boolean drawCircles = true;
    boolean drawValues = true;
    boolean drawFilled;
    d.a_2 axis = d.a_2.LEFT;

    public b(List<Entry> values, String label) {
        if (values != null) {
            entries.addAll(values);
        }
        this.label = label;
    }

    public void a(d.a_2 axis) {
        this.axis = axis;
    }

    /** Line colour. */
    public void j(int color) {
        this.color = color;
    }

    /** Draw the values as text. */
    public void j(boolean drawValues) {
        this.drawValues = drawValues;
    }

    /** Line width. */
    public void h(float width) {
        this.lineWidth = width;
    }

    public void l(int alpha) {
        this.fillAlpha = alpha;
    }

    /** Draw circles on the points. */
    public void c(boolean draw) {
        this.drawCircles = draw;
    }

    /** Fill under the line. */
    public void i(boolean fill) {
        this.drawFilled = fill;
    }

    @Override
    public int D0() {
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
