/*
 * Pairs a selected flag with an int identity. Both are set in the constructor and can be changed
 * through setters.
 */
package com.lornelia.gamestream.core.widget.input.event;

public class SelectableItemState {
    private boolean selected;
    private int identity;

    public SelectableItemState(boolean selected,int identity){
        this.selected=selected;
        this.identity=identity;
    }

    public int getIdentity() {
        return identity;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
