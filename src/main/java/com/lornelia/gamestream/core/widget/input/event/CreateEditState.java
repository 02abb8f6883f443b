/*
 * Mutable holder of two flags, create and edit. The one-argument constructor leaves edit false.
 */
package com.lornelia.gamestream.core.widget.input.event;

public class CreateEditState {
    private boolean create;

    private boolean edit;

    public CreateEditState(boolean create){
        this.create=create;
    }

    public boolean isCreate() {
        return create;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setCreate(boolean create) {
        this.create = create;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    /**
     * Sets both flags at once, for callers that need edit true.
     */
    public CreateEditState(boolean create,boolean edit){
        this.create=create;
        this.edit=edit;
    }
}
