package com.lornelia.cloudpcsdk.sunmoonlib.view.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Finds and remembers the views of one list row. */
class ViewHolderBase {
    private final View mItemView;
    private final SparseArray<View> mViews = new SparseArray<>();

    ViewHolderBase(View itemView) {
        mItemView = itemView;
    }

    public View getItemView() {
        return mItemView;
    }

    public View getView(int id) {
        View v = mViews.get(id);
        // A missing id caches null, which reads as absent, so it is looked up again on every call.
        if (v == null) {
            v = mItemView.findViewById(id);
            mViews.put(id, v);
        }
        return v;
    }

    public TextView getTextView(int id) {
        // Throws ClassCastException when the id names another kind of view.
        return (TextView) getView(id);
    }

    public ImageView getImageView(int id) {
        return (ImageView) getView(id);
    }
}
