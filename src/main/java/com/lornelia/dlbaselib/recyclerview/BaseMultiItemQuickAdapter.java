package com.lornelia.dlbaselib.recyclerview;

import android.support.annotation.LayoutRes;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.lornelia.dlbaselib.recyclerview.entity.MultiItemEntity;

import java.util.List;

/**
 * An adapter whose rows take the layout registered (addItemType) for their item's type. A type
 * with no layout registered has none (TYPE_NOT_FOUND), and creating its row fails.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {
    public static final int TYPE_NOT_FOUND = -404;
    /**
     * This is the type of a null item. With no layout registered for it, its row cannot be
     * created.
     */
    private static final int DEFAULT_VIEW_TYPE = -0xff;

    private SparseIntArray layouts;

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        return item != null ? item.getItemType() : DEFAULT_VIEW_TYPE;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // An unregistered type passes TYPE_NOT_FOUND to inflate, which throws because that is no
        // layout resource.
        return createBaseViewHolder(parent, getLayoutId(viewType));
    }

    private int getLayoutId(int viewType) {
        return layouts == null ? TYPE_NOT_FOUND : layouts.get(viewType, TYPE_NOT_FOUND);
    }

    /**
     * Register every type before the first rows are created. Registering a type again replaces its
     * layout.
     */
    protected void addItemType(int type, @LayoutRes int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }
}
