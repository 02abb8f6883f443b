package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

import com.lornelia.dlbaselib.recyclerview.entity.MultiItemEntity;

/** One row of the keyboard market list: its row type (16, 17, ...) and the keyboard or category. */
public class VKeyboardMulitBean implements MultiItemEntity {
    /**
     * Both fields are final, so a row's type and data stay the same for its whole life.
     */
    private final int itemType;
    private final IVKeyboardListBean data;

    public VKeyboardMulitBean(int itemType, IVKeyboardListBean data) {
        this.itemType = itemType;
        this.data = data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public IVKeyboardListBean getData() {
        return data;
    }
}
