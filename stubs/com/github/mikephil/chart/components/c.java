// Stand-in for the chart library (MPAndroidChart, obfuscated build) that MonitorView calls; the
// library is not served by Maven Central. Written from MonitorView's calls: line charts of the
// last samples.
package com.github.mikephil.chart.components;

/** A chart component that can be switched on or off (description, legend, x axis). */
public class c {
    private boolean enabled = true;

    public void a(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
