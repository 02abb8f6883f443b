/*
 * Gives this package a key view type of its own. It adds no behaviour to CustomDrawableView, and
 * the one-argument constructor passes null attributes.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CustomDrawableView;

public class CustomKeyView extends CustomDrawableView {
    public CustomKeyView(Context context) {
        this(context, null);
    }

    public CustomKeyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

}
