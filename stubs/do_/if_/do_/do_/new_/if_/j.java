// Stand-in for the chart library (MPAndroidChart, obfuscated build) that MonitorView calls; the
// library is not served by Maven Central. Written from MonitorView's calls: line charts of the
// last samples.
package do_.if_.do_.do_.new_.if_;

/** A data set: D0() is its entry count. */
public interface j {
    int D0();
}
