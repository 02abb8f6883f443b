// Stand-in for the chart library (MPAndroidChart, obfuscated build) that MonitorView calls; the
// library is not served by Maven Central. Written from MonitorView's calls: line charts of the
// last samples.
package com.github.mikephil.chart.components;

/** The y axis; a_2 tells which side a data set is drawn against. */
public class d {
    public enum a_2 {
        LEFT, RIGHT
    }

    private boolean enabled = true;
    private float max = Float.NaN;
    private float min = Float.NaN;

    /** Enables or disables the axis. */
    public void a(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Sets the axis maximum. */
    public void p(float max) {
        this.max = max;
    }

    /** Sets the axis minimum (MonitorView passes 40, taken as the spacing top/bottom in %). */
    public void o(float min) {
        this.min = min;
    }

    public float getMax() {
        return max;
    }

    public float getMin() {
        return min;
    }
}
