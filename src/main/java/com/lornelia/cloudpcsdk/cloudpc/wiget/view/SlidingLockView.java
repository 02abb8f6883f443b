package com.lornelia.cloudpcsdk.cloudpc.wiget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The SDK's slide-to-verify view: the base sliding lock, with its own listener form
 * (onLockOpened) and reset() putting the slider back.
 */
public class SlidingLockView extends com.lornelia.base.widget.SlidingLockView {

    public interface OnOpenLockListener {
        void onLockOpened(boolean isOpen);
    }

    public SlidingLockView(Context context) {
        super(context);
    }

    public SlidingLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnOpenLockListener(final OnOpenLockListener listener) {
        // A null listener clears the base listener instead of wrapping null. Otherwise each base
        // callback is forwarded with the same flag.
        super.setOnOpenLockListener(listener == null ? null : new com.lornelia.base.widget.SlidingLockView.OnOpenLockListener() {
            @Override
            public void onOpenLocked(boolean isOpenLocked) {
                listener.onLockOpened(isOpenLocked);
            }
        });
    }

    public void reset() {
        // Puts the slider back through the base view's restLock.
        restLock();
    }
}
