package com.lornelia.dlbaselib.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;

import com.lornelia.dlbaselib.recyclerview.listener.OnItemDragListener;

import java.util.Collections;
import java.util.List;

/**
 * An adapter whose rows can be dragged to a new place with an ItemTouchHelper (see
 * ItemDragAndSwipeCallback). enableDragItem names the child a drag starts from: a long press on
 * it, or a touch when dragOnLongPress is false. Each step of a drag moves the item in the data.
 */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    /**
     * Android resource ids are never 0, so 0 stands for the whole row.
     */
    private static final int NO_TOGGLE_VIEW = 0;

    private ItemTouchHelper mItemTouchHelper;
    private int mToggleViewId = NO_TOGGLE_VIEW;
    private boolean itemDragEnabled = false;
    private boolean mDragOnLongPress = true;
    private OnItemDragListener mOnItemDragListener;

    public BaseItemDraggableAdapter(List<T> data) {
        super(data);
    }

    /**
     * Lets rows be dragged. toggleViewId: the child a drag starts from (0: the whole row);
     * dragOnLongPress: a long press starts it, else a touch does.
     */
    public void enableDragItem(ItemTouchHelper itemTouchHelper, int toggleViewId, boolean dragOnLongPress) {
        itemDragEnabled = true;
        mItemTouchHelper = itemTouchHelper;
        mToggleViewId = toggleViewId;
        mDragOnLongPress = dragOnLongPress;
    }

    /** Rows of this adapter are moved by dragging only; swiping one away is not offered. */
    public boolean isItemSwipeEnable() {
        return false;
    }

    public void setOnItemDragListener(OnItemDragListener onItemDragListener) {
        mOnItemDragListener = onItemDragListener;
    }

    /** The data position of the holder's row, or -1 for a row outside the data (the footer). */
    public int getViewHolderPosition(RecyclerView.ViewHolder viewHolder) {
        int pos = viewHolder.getAdapterPosition();
        // Both NO_POSITION (-1) and the footer's position map to -1.
        return pos >= 0 && pos < mData.size() ? pos : -1;
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        super.onBindViewHolder(holder, position);
        // The footer is never a drag handle.
        if (mItemTouchHelper == null || !itemDragEnabled || holder.getItemViewType() == LOADING_VIEW) {
            return;
        }
        View toggle = mToggleViewId != NO_TOGGLE_VIEW ? holder.getView(mToggleViewId) : holder.itemView;
        // A toggle id not found in this row leaves the row without a handle.
        if (toggle == null) {
            return;
        }
        if (mDragOnLongPress) {
            // Listeners are set on every bind because holders are reused; each one replaces the
            // previous listener.
            toggle.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The drag state is read at press time, not at bind time.
                    if (mItemTouchHelper != null && itemDragEnabled) {
                        mItemTouchHelper.startDrag(holder);
                    }
                    // The long press is consumed even when no drag starts.
                    return true;
                }
            });
        } else {
            toggle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mItemTouchHelper != null
                            && itemDragEnabled && !mDragOnLongPress) {
                        mItemTouchHelper.startDrag(holder);
                        // Only ACTION_DOWN is consumed; other events pass on to the view.
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public void onItemDragStart(RecyclerView.ViewHolder viewHolder) {
        if (mOnItemDragListener != null && itemDragEnabled) {
            mOnItemDragListener.onItemDragStart(viewHolder, getViewHolderPosition(viewHolder));
        }
    }

    /** Moves the dragged item to the target's place, one neighbour at a time. */
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = getViewHolderPosition(source);
        int to = getViewHolderPosition(target);
        // Steps from or onto the footer, or from a holder that is gone, are ignored.
        if (from < 0 || to < 0 || from >= mData.size() || to >= mData.size()) {
            return;
        }
        // Adjacent swaps keep the order of the rows in between. Moving 1 to 4 in [a,b,c,d,e] gives
        // [a,c,d,e,b].
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(mData, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(mData, i, i - 1);
            }
        }
        // For item rows, adapter positions equal data positions.
        notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        if (mOnItemDragListener != null && itemDragEnabled) {
            // The listener receives data positions.
            mOnItemDragListener.onItemDragMoving(source, from, target, to);
        }
    }

    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder) {
        if (mOnItemDragListener != null && itemDragEnabled) {
            mOnItemDragListener.onItemDragEnd(viewHolder, getViewHolderPosition(viewHolder));
        }
    }
}
