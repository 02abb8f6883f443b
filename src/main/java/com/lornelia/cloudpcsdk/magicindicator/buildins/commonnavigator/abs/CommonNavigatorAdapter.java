package com.lornelia.cloudpcsdk.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/** Supplies the tabs (count, title views) and the indicator of a CommonNavigator. */
public abstract class CommonNavigatorAdapter {
    /**
     * Each navigator using this adapter registers its observer here.
     */
    private final DataSetObservable mObservable = new DataSetObservable();

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    /**
     * Every change goes through the observable, and each registered navigator then rebuilds in
     * full.
     */
    public final void notifyDataSetChanged() {
        mObservable.notifyChanged();
    }

    /**
     * Registering the same observer twice throws IllegalStateException, as does unregistering one
     * that is not registered.
     */
    public final void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }
}
