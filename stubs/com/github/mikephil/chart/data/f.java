// Stand-in for the chart library (MPAndroidChart, obfuscated build) that MonitorView calls; the
// library is not served by Maven Central. Written from MonitorView's calls: line charts of the
// last samples.
package com.github.mikephil.chart.data;

import java.util.ArrayList;
import java.util.List;

import do_.if_.do_.do_.new_.if_.j;

/** Chart data: its data sets. */
public class f<T extends j> {
    final List<T> sets = new ArrayList<>();
    int valueTextColor;

    /** Value text colour. */
    public void c(int color) {
        this.valueTextColor = color;
    }

    /** The data set at an index, or null. */
    public T a(int index) {
        return index >= 0 && index < sets.size() ? sets.get(index) : null;
    }

    public void a(T set) {
        sets.add(set);
    }

    /** Adds a point to the data set at an index. */
    public void a(Entry e, int index) {
        // This stub adds only to b sets, while MPAndroidChart adds the point to any data set.
        T set = a(index);
        if (set instanceof b) {
            ((b) set).entries.add(e);
        }
    }

    /** The number of points over all data sets. */
    public int g() {
        int n = 0;
        for (T s : sets) {
            n += s.D0();
        }
        return n;
    }

    public List<T> getDataSets() {
        return sets;
    }
}
