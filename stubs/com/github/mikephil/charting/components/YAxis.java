// Stand-in for the chart library (MPAndroidChart, com.github.mikephil.charting) that MonitorView
// calls; the library is not served by Maven Central (JitPack only). Written from MonitorView's
// calls: line charts of the last samples.
package com.github.mikephil.charting.components;

/** The y axis; AxisDependency tells which side a data set is drawn against. */
public class YAxis extends ComponentBase {
    public enum AxisDependency {
        LEFT, RIGHT
    }

    /** Space above the largest value, in percent of the axis range (the chart draws no axis). */
    public void setSpaceTop(float percent) {
    }

    /** Space below the smallest value, in percent of the axis range (the chart draws no axis). */
    public void setSpaceBottom(float percent) {
    }
}
