package com.lornelia.base.widget.wheelview.listener;

/** Told the index a WheelView settled on. */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
