package com.lornelia.cloudpcsdk.magicindicator.buildins.commonnavigator.model;

/** Where a tab and its text sit, in the navigator's coordinates. */
public class PositionData {
    /**
     * In pixels, relative to the title row. The content edges may lie inside the tab edges.
     */
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentRight;

    public int width() {
        return mRight - mLeft;
    }

    public int contentWidth() {
        return mContentRight - mContentLeft;
    }
}
