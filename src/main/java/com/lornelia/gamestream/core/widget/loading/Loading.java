package com.lornelia.gamestream.core.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The spinning indicator shown while an image loads. */
public class Loading extends ProgressBar {
    /**
     * Adds nothing to ProgressBar beyond its type.
     */
    public Loading(Context context) {
        super(context);
    }

    public Loading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
