// Stand-in for the chart library (MPAndroidChart, com.github.mikephil.charting) that MonitorView
// calls; the library is not served by Maven Central (JitPack only). Written from MonitorView's
// calls: line charts of the last samples.
package com.github.mikephil.charting.components;

/** A chart component that can be switched on or off (description, legend, axes). */
public abstract class ComponentBase {
    /** The chart draws no description, legend or axes, so this is kept by nothing. */
    public void setEnabled(boolean enabled) {
    }
}
