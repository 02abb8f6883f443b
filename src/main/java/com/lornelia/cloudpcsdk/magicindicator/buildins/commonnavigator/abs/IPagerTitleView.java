package com.lornelia.cloudpcsdk.magicindicator.buildins.commonnavigator.abs;

/** A tab title: told when its page is selected or left. */
public interface IPagerTitleView {
    /**
     * index is the tab's place in the row, and totalCount the number of titles in it.
     */
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
