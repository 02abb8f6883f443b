/*
 * Wraps a dialog builder for DialogManager2's queue. The tag is set only by the two-argument
 * constructor, and the manager reads only the builder, showing nothing when it is null.
 */
package com.alrodex.cloudgaming.widget.dialog.single.manger;

import com.alrodex.cloudgaming.widget.dialog.single.SingleDialog;

public class DialogRequest {
    private SingleDialog.Builder callback;
    private String tag;

    public DialogRequest(SingleDialog.Builder callback) {
        this.callback = callback;
    }

    public DialogRequest(SingleDialog.Builder callback, String tag) {
        this.callback = callback;
        this.tag = tag;
    }

    public SingleDialog.Builder getCallback() {
        return callback;
    }

    public void setCallback(SingleDialog.Builder callback) {
        this.callback = callback;
    }

    public String getTag() {
        return tag;
    }
}
