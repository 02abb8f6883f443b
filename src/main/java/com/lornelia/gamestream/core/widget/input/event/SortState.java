/*
 * Mutable holder of one sorted flag, set at construction and changeable through its setter.
 */
package com.lornelia.gamestream.core.widget.input.event;

public class SortState {
    private boolean sorted;

    public SortState(boolean sorted){
        this.sorted=sorted;
    }

    public boolean isSorted() {
        return sorted;
    }

    public void setSorted(boolean sorted) {
        this.sorted = sorted;
    }
}
