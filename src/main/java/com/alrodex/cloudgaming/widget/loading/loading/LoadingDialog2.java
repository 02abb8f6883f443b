package com.alrodex.cloudgaming.widget.loading.loading;

import android.content.Context;

/**
 * The login screens' loading dialog: the spinner dialog of widget.loading.dialog.
 */
public class LoadingDialog2 extends com.alrodex.cloudgaming.widget.loading.dialog.LoadingDialog2 {

    /**
     * This adds nothing. Static create() still makes the parent type, not this one.
     */
    public LoadingDialog2(Context context) {
        super(context);
    }
}
