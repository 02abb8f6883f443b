/*
 * Generic holder pairing a keyboard list item with its position, without a type code.
 */
package com.lornelia.gamestream.core.widget.input.event;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;

public class PositionedKeyboardSelection<T extends IVKeyboardListBean> {

    private int position = -1;
    private T selectedKeyboard;


    public int getPosition() {
        return position;
    }

    public T getSelectedKeyboard() {
        return selectedKeyboard;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelectedKeyboard(T selectedKeyboard) {
        this.selectedKeyboard = selectedKeyboard;
    }



    /**
     * Leaves position at -1 and selectedKeyboard null until the setters are called.
     */
    public PositionedKeyboardSelection(){
        super();
    }

    public PositionedKeyboardSelection(int position, T selectedKeyboard) {
        this.position = position;
        this.selectedKeyboard = selectedKeyboard;
    }
}
