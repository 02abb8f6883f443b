package com.lornelia.gamestream.core.input.device.capture;

import android.app.Activity;
import android.os.Build;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.lornelia.gamestream.core.input.device.listener.CapturedInputListener;

/**
 * Picks the mouse capture of this Android version: pointer capture on the window's content (API
 * 26 and up), where relative moves come as AXIS_RELATIVE_X/Y; none before.
 */
public class InputCaptureFactory {
    /**
     * Before API 26 the base provider is returned: capture only flips a flag, and no event reports
     * relative axes.
     */
    public static InputCaptureProvider getInputCaptureProvider(Activity activity, CapturedInputListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new PointerCapture(activity);
        }
        return new InputCaptureProvider() {
        };
    }

    static class PointerCapture extends InputCaptureProvider {
        private final Activity activity;

        PointerCapture(Activity activity) {
            this.activity = activity;
        }

        /**
         * The decor view requests and releases capture, so both calls reach the same view.
         */
        private View target() {
            return activity.getWindow().getDecorView();
        }

        @Override
        public void enableCapture() {
            super.enableCapture();
            // The guard keeps the call off older releases even when this class is built directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                target().requestPointerCapture();
            }
        }

        @Override
        public void disableCapture() {
            super.disableCapture();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                target().releasePointerCapture();
            }
        }

        @Override
        public boolean eventHasRelativeMouseAxes(MotionEvent event) {
            // Only events from a captured mouse carry this source. Other mouse events are absolute
            // and are not read as relative moves.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && event.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE;
        }

        @Override
        public float getRelativeAxisX(MotionEvent event) {
            // Meaningful only when eventHasRelativeMouseAxes is true.
            return event.getAxisValue(MotionEvent.AXIS_RELATIVE_X);
        }

        @Override
        public float getRelativeAxisY(MotionEvent event) {
            return event.getAxisValue(MotionEvent.AXIS_RELATIVE_Y);
        }
    }
}
