/*
 * Adapts a draggable list whose rows use a layout chosen by item type. getDefItemViewType reads
 * each item's getItemType, and onCreateDefViewHolder inflates the layout a subclass registered for
 * that type with addItemType. convert binds nothing, so subclasses do the binding, and drag moves
 * reach the parent adapter only when both holders still have a position.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.lornelia.dlbaselib.recyclerview.BaseItemDraggableAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.lornelia.dlbaselib.recyclerview.entity.MultiItemEntity;

import java.util.List;

public class BaseMultiItemDragQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseItemDraggableAdapter<T, K>  {

    /**
     * Stays null until the first addItemType call, and getLayoutResId reads it directly, so at
     * least one type must be registered before any view holder is created.
     */
    private SparseArray<Integer> layoutResIds;

    public BaseMultiItemDragQuickAdapter(List<T> data) {
        super(data);

    }
    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        if (item instanceof MultiItemEntity) {
            return ((MultiItemEntity) item).getItemType();
        }
        // Since T is bound to MultiItemEntity, only a null item reaches this line, because
        // instanceof is false for null.
        return -0xff;
    }

    @Override
    protected void convert(K baseViewHolder, T t) {

    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getLayoutResId(viewType));
    }

    // -404 is returned for view types that were never registered
    private int getLayoutResId(int viewType) {
        return layoutResIds.get(viewType, -404);
    }
    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int fromPosition = getViewHolderPosition(source);
        int toPosition = getViewHolderPosition(target);
        // If either holder reports -1, the move is ignored instead of being passed to the parent.
        if (fromPosition != -1 && toPosition != -1) {
            super.onItemDragMoving(source, target);
        }
    }

    /**
     * Registering the same type twice keeps only the later layout.
     */
    protected void addItemType(int type, @LayoutRes int layoutResId) {
        if (layoutResIds == null) {
            layoutResIds = new SparseArray<>();
        }
        layoutResIds.put(type, layoutResId);
    }
}
