package com.lornelia.dlbaselib.recyclerview;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A row holder that finds and remembers the row's views by id. Children registered with
 * addOnClickListener report taps to the adapter's item-child click listener.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    /**
     * Set by the adapter when it creates the holder. Child taps are reported only once it is set.
     */
    private BaseQuickAdapter adapter;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View v = mViews.get(id);
        // A missing id caches null, which reads as absent, so it is looked up again on every call.
        if (v == null) {
            v = itemView.findViewById(id);
            mViews.put(id, v);
        }
        return (V) v;
    }

    public BaseViewHolder setText(int id, CharSequence text) {
        // Throws NullPointerException when the row lacks the id, and ClassCastException when the
        // view is no TextView.
        TextView tv = getView(id);
        tv.setText(text);
        return this;
    }

    public BaseViewHolder setVisible(int id, boolean visible) {
        // Hidden means GONE, so the view takes no space.
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setImageDrawable(int id, Drawable drawable) {
        ImageView iv = getView(id);
        iv.setImageDrawable(drawable);
        return this;
    }

    /** A tap on this child goes to the adapter's OnItemChildClickListener with the row's position. */
    public BaseViewHolder addOnClickListener(int id) {
        View child = getView(id);
        // An id not in the row is skipped without error.
        if (child != null) {
            if (!child.isClickable()) {
                child.setClickable(true);
            }
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it stays current after moves.
                    int pos = getAdapterPosition();
                    if (adapter != null && adapter.getOnItemChildClickListener() != null
                            && pos != RecyclerView.NO_POSITION) {
                        adapter.getOnItemChildClickListener().onItemChildClick(adapter, v, pos);
                    }
                }
            });
        }
        return this;
    }

    BaseViewHolder setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
        return this;
    }
}
