/*
 * A LinearLayout that can show its own pressed state without handing it down: ViewGroup normally
 * forwards setPressed to its children through dispatchSetPressed, and the empty override below
 * stops that, so child backgrounds and selectors keep their own state while the row is pressed.
 */
package com.lornelia.gamestream.core.widget.textkeyboard.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class NoDispatchPressedLinearLayout extends LinearLayout {


    public NoDispatchPressedLinearLayout(@NonNull Context context) {
        super(context);
    }

    public NoDispatchPressedLinearLayout(@NonNull Context context,
                                         @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoDispatchPressedLinearLayout(@NonNull Context context,
                                         @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        // The pressed state is not passed on to the children.
    }

}
