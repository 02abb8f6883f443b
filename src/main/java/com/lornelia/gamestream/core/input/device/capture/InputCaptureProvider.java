package com.lornelia.gamestream.core.input.device.capture;

import android.view.MotionEvent;

/** Captures the mouse (pointer capture) so its moves come as relative motion. */
public abstract class InputCaptureProvider {
    /**
     * Only a flag: subclasses do the actual capture after calling super.
     */
    protected boolean capturing;

    public void enableCapture() {
        capturing = true;
    }

    public void disableCapture() {
        capturing = false;
    }

    public boolean isCapturingEnabled() {
        return capturing;
    }

    /**
     * By default events have no relative axes and moves read as zero.
     */
    public boolean eventHasRelativeMouseAxes(MotionEvent event) {
        return false;
    }

    public float getRelativeAxisX(MotionEvent event) {
        return 0;
    }

    public float getRelativeAxisY(MotionEvent event) {
        return 0;
    }

    /**
     * Goes through disableCapture so a subclass's release runs too.
     */
    public void destory() {
        disableCapture();
    }
}
