package com.lornelia.cloudpcsdk.magicindicator;

/** What a MagicIndicator drives: the pager's scroll events and data changes. */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * Called once the navigator has been added as the indicator's child, so it can build its
     * views.
     */
    void onAttachToMagicIndicator();

    void notifyDataSetChanged();
}
