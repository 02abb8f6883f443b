package com.lornelia.dlbaselib.recyclerview.listener;

import android.support.v7.widget.RecyclerView;

/** Hears a row being dragged to a new place: start, each step (from and to positions), end. */
public interface OnItemDragListener {
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
