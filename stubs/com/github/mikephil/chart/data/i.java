// Stand-in for the chart library (MPAndroidChart, obfuscated build) that MonitorView calls; the
// library is not served by Maven Central. Written from MonitorView's calls: line charts of the
// last samples.
package com.github.mikephil.chart.data;

import do_.if_.do_.do_.new_.if_.k;

/** Line chart data. */
public class i extends f<k> {
}
