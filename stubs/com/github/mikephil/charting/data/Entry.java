// Stand-in for the chart library (MPAndroidChart, com.github.mikephil.charting) that MonitorView
// calls; the library is not served by Maven Central (JitPack only). Written from MonitorView's
// calls: line charts of the last samples.
package com.github.mikephil.charting.data;

/** One point of a data set. */
public class Entry {
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
