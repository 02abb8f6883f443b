package com.lornelia.cloudpcsdk.magicindicator.buildins.commonnavigator.abs;

import com.lornelia.cloudpcsdk.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/** The mark under the current tab. */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    /**
     * Called after each layout of the navigator, with the tab positions in tab order. The same
     * list is refilled on later layouts.
     */
    void onPositionDataProvide(List<PositionData> dataList);
}
