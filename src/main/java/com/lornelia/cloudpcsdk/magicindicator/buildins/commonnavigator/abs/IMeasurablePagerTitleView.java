package com.lornelia.cloudpcsdk.magicindicator.buildins.commonnavigator.abs;

/** A tab title that reports where its content (text) starts and ends. */
public interface IMeasurablePagerTitleView extends IPagerTitleView {
    /**
     * Given in the parent row's coordinates, like the view's own left and right, so the indicator
     * can use them unchanged.
     */
    int getContentLeft();

    int getContentRight();
}
