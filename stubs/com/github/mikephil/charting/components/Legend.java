// Stand-in for the chart library (MPAndroidChart, com.github.mikephil.charting) that MonitorView
// calls; the library is not served by Maven Central (JitPack only). Written from MonitorView's
// calls: line charts of the last samples.
package com.github.mikephil.charting.components;

/** The chart's legend. */
public class Legend extends ComponentBase {
}
