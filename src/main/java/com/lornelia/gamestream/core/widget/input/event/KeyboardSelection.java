/*
 * Generic holder for a selected keyboard list item, made up of its position, the item itself and a
 * type code whose values the field comment lists. Constructors that omit them leave position at -1
 * and the item null.
 */
package com.lornelia.gamestream.core.widget.input.event;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;

public class KeyboardSelection<T extends IVKeyboardListBean> {

    /**
     * -1 is kept only when the type-only constructor is used.
     */
    private int position = -1;
    private T selectedKeyboard;
    /*1：虚拟按键 2：预设模式*/
    private int type;

    /**
     * Leaves position at -1 and selectedKeyboard null, so callers must check both before use.
     */
    public KeyboardSelection(int type) {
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


    public KeyboardSelection(int position, int type) {
        this.position = position;
        this.type = type;
    }

    public KeyboardSelection(int position, T selectedKeyboard, int type) {
        this.position = position;
        this.selectedKeyboard = selectedKeyboard;
        this.type = type;
    }
}
