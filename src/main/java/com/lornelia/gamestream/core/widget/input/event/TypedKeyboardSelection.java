/*
 * Generic holder for a selected keyboard list item, its position and a type code whose values the
 * field comment lists. The only constructor sets all three, and the setters can change each one
 * later.
 */
package com.lornelia.gamestream.core.widget.input.event;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;

public class TypedKeyboardSelection<T extends IVKeyboardListBean> {

    /**
     * The -1 default never survives construction, because the single constructor always assigns
     * position.
     */
    private int position = -1;
    private T selectedKeyboard;
    /*1：普通预设模式 2：像素模式*/
    private int type;

    public TypedKeyboardSelection(int position, T selectedKeyboard, int type) {
        this.position = position;
        this.selectedKeyboard = selectedKeyboard;
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public T getSelectedKeyboard() {
        return selectedKeyboard;
    }

    public int getType() {
        return type;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelectedKeyboard(T selectedKeyboard) {
        this.selectedKeyboard = selectedKeyboard;
    }

    public void setType(int type) {
        this.type = type;
    }
}
