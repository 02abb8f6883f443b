/*
 * Mutable holder of one moved flag. The field is package-private, so same-package code can also
 * read it directly.
 */
package com.lornelia.gamestream.core.widget.input.event;

public class MoveState {
    public MoveState(boolean moved){
        this.moved=moved;
    }

    boolean moved;

    public boolean isMoved() {
        return moved;
    }

    public void setMoved(boolean moved) {
        this.moved = moved;
    }
}
