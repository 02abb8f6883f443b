package com.lornelia.cloudpcsdk.cloudpc.wiget.view;

import android.content.Context;
import android.util.AttributeSet;

/** The SDK's slide-to-verify view: the base sliding lock, with reset() putting the slider back. */
public class SlidingLockView extends com.lornelia.base.widget.SlidingLockView {
    public SlidingLockView(Context context) {
        super(context);
    }

    public SlidingLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void reset() {
        restLock();
    }
}
