/*
 * Runs a slowing fling animation for the wheel, called again and again by a timer. Each tick moves
 * the wheel's total scroll by a hundredth of the current velocity. When the wheel does not loop,
 * the scroll is pinned at either end of the list. The speed then drops by 20 toward zero and
 * message 1000 is posted so the handler redraws. Once the speed is 20 or less, the task cancels
 * the timer work and posts 2000, so the handler starts a smooth scroll that settles on an item.
 */
package com.lornelia.base.widget.wheelview.scroll;

import com.lornelia.base.widget.wheelview.WheelView;

import java.util.TimerTask;

public class FlingTask extends TimerTask {
    private final WheelView wheelView;
    private float currentVelocity;
    private final float velocity;

    public FlingTask(WheelView wheelView, float f) {
        this.wheelView = wheelView;
        this.velocity = f;
        // Sentinel meaning the start velocity has not been read yet; the first run replaces it.
        this.currentVelocity = 2.14748365E9f;
    }
    @Override
    public final void run() {
        float yieldingDpi;
        if (this.currentVelocity == 2.14748365E9f) {
            // The start speed is capped at ±2000, so a 5000 fling begins at 2000.
            if (Math.abs(this.velocity) > 2000.0f) {
                yieldingDpi = this.velocity > 0.0f ? 2000.0f : -2000.0f;
            } else {
                yieldingDpi = this.velocity;
            }
            this.currentVelocity = yieldingDpi;
        }
        if (Math.abs(this.currentVelocity) >= 0.0f && Math.abs(this.currentVelocity) <= 20.0f) {
            this.wheelView.cancelFuture();
            this.wheelView.getHandler().sendEmptyMessage(2000);
            return;
        }
        // Scroll moves against the velocity's sign: 2000 moves 20 pixels, and because of int
        // truncation any speed under 100 moves nothing while it still decays.
        this.wheelView.setTotalScrollY(this.wheelView.getTotalScrollY() - ((int) (this.currentVelocity / 100.0f)));
        if (!this.wheelView.isLoop()) {
            float itemHeight = this.wheelView.getItemHeight();
            // Limits for a non-looping wheel, measured from the start item: with item height 50,
            // initPosition 2 and 10 items they are -100 and 350.
            float initPosition = ((float) (-this.wheelView.getInitPosition())) * itemHeight;
            float initPosition2 = ((float) ((this.wheelView.getItemsCount() - 1) - this.wheelView.getInitPosition())) * itemHeight;
            if (((double) this.wheelView.getTotalScrollY()) - (((double) itemHeight) * 0.25d) < ((double) initPosition))
                initPosition = this.wheelView.getTotalScrollY() + ((float) ((int) (this.currentVelocity / 100.0f)));
            else if (((double) this.wheelView.getTotalScrollY()) + (((double) itemHeight) * 0.25d) > ((double) initPosition2))
                initPosition2 = ((float) ((int) (this.currentVelocity / 100.0f))) + this.wheelView.getTotalScrollY();

            if (this.wheelView.getTotalScrollY() <= initPosition) {
                // Reaching an end pins the scroll there and leaves a speed of 40. The decay below
                // takes it to ±20, so the next tick stops.
                this.currentVelocity = 40.0f;
                this.wheelView.setTotalScrollY((int) initPosition);
            } else if (this.wheelView.getTotalScrollY() >= initPosition2) {
                this.wheelView.setTotalScrollY((int) initPosition2);
                this.currentVelocity = -40.0f;
            }
        }
        if (this.currentVelocity < 0.0f) {
            this.currentVelocity += 20.0f;
        } else {
            this.currentVelocity -= 20.0f;
        }
        this.wheelView.getHandler().sendEmptyMessage(1000);
    }
}
