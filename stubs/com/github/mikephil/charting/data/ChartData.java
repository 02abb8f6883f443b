// Stand-in for the chart library (MPAndroidChart, com.github.mikephil.charting) that MonitorView
// calls; the library is not served by Maven Central (JitPack only). Written from MonitorView's
// calls: line charts of the last samples.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** Chart data: its data sets. */
public class ChartData<T extends IDataSet<? extends Entry>> {
    final List<T> sets = new ArrayList<>();
    int valueTextColor;

    /** Value text colour. */
    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    /** The data set at an index, or null. */
    public T getDataSetByIndex(int index) {
        return index >= 0 && index < sets.size() ? sets.get(index) : null;
    }

    public void addDataSet(T set) {
        sets.add(set);
    }

    /** Adds a point to the data set at an index. */
    public void addEntry(Entry e, int index) {
        T set = getDataSetByIndex(index);
        if (set instanceof LineDataSet) {
            ((LineDataSet) set).entries.add(e);
        }
    }

    /** The number of points over all data sets. */
    public int getEntryCount() {
        int n = 0;
        for (T s : sets) {
            n += s.getEntryCount();
        }
        return n;
    }

    public List<T> getDataSets() {
        return sets;
    }
}
