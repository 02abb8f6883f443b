package com.lornelia.base.widget.wheelview.adapter;

/** The items a WheelView shows. */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    /**
     * Maps an item back to its index; the reverse of getItem.
     */
    int indexOf(T o);
}
