package com.lornelia.cloudpcsdk.cloudpc.wiget.bamUI;

import android.content.Context;
import android.util.AttributeSet;

/** The latency test screen's main button: a button whose selected state marks a running test. */
public class BamButton extends android.support.v7.widget.AppCompatButton {
    public BamButton(Context context) {
        super(context);
    }

    public BamButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The three constructors match the framework's, so the button can be built in code or inflated
     * from XML with or without a style.
     */
    public BamButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
