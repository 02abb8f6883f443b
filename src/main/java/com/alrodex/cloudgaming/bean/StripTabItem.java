/*
 * Describes one tab of a tab strip with a title, a default icon resource id, an icon resource id
 * for the selected state and an optional Serializable tag for custom data. The class itself does
 * not implement Serializable; only the tag must.
 */
package com.alrodex.cloudgaming.bean;

import java.io.Serializable;

public class StripTabItem {

    /**
     * title of tab
     */
    private String tabName;
    /**
     * 默认的图标资源Id
     */
    private int drawableResId;
    /**
     * 选中之后的图标资源ID
     */
    private int selectedDrawableResId;
    /**
     * 附加的自定义数据
     */
    private Serializable tag;

    /**
     * Leaves the title and tag null and both icon ids 0.
     */
    public StripTabItem() {
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    public int getSelectedDrawableResId() {
        return selectedDrawableResId;
    }

    public String getTabName() {
        return tabName;
    }

    public Serializable getTag() {
        return tag;
    }

    public void setDrawableResId(int drawableResId) {
        this.drawableResId = drawableResId;
    }

    public void setSelectedDrawableResId(int selectedDrawableResId) {
        this.selectedDrawableResId = selectedDrawableResId;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setTag(Serializable tag) {
        this.tag = tag;
    }
    /**
     * 构造StripTabItem对象
     * @param tabName tab标题
     * @param drawableResId 默认的图标资源ID
     */
    public  StripTabItem(String tabName, int drawableResId){

        // This constructor does not touch selectedDrawableResId, so it stays 0 until
        // setSelectedDrawableResId is called.
        this.tabName = tabName;

        this.drawableResId = drawableResId;
    }

    /**
     * 构造StripTabItem对象
     * @param tabName tab标题
     * @param drawableResId 默认的图标资源ID
     * @param selectedDrawableResId 选中之后的图标资源ID
     */
    public StripTabItem(String tabName, int drawableResId, int selectedDrawableResId) {
        this.tabName = tabName;
        this.drawableResId = drawableResId;
        this.selectedDrawableResId = selectedDrawableResId;
    }

}
