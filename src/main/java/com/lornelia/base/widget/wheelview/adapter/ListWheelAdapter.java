/*
 * Adapts a caller-supplied list to the wheel adapter contract, answering lookups, counts and
 * reverse index searches directly against that list.
 */
package com.lornelia.base.widget.wheelview.adapter;

import java.util.List;

public class ListWheelAdapter<T> implements WheelAdapter {
    private List<T> items;
    public ListWheelAdapter(List<T> items) {
        this.items = items;
    }
    @Override
    public Object getItem(int index) {
        // An index outside the list yields an empty string instead of throwing.
        if (index >= 0 && index < items.size())
            return items.get(index);
        return "";
    }
    @Override
    public int getItemsCount() {
        return items.size();
    }
    @Override
    public int indexOf(Object o) {
        return items.indexOf(o);
    }
}
