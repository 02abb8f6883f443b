package com.lornelia.cloudpcsdk.sunmoonlib.view.adapter;

import android.content.Context;

/** BaseListAdapter under the name the settings list uses; subclasses fill a row in convert. */
public abstract class CommonAdapter<T> extends BaseListAdapter<T> {

    public CommonAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    @Override
    public void bindView(ViewHolder holder, T item, int position) {
        // bindView is routed to convert, so subclasses fill rows in convert.
        convert(holder, item, position);
    }
}
