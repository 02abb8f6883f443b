/*
 * Mutable holder of a single edit flag, set at construction and changeable through its setter.
 */
package com.lornelia.gamestream.core.widget.input.event;

public class EditState {

    private boolean edit;

    public EditState(boolean edit) {
        this.edit = edit;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }
}
