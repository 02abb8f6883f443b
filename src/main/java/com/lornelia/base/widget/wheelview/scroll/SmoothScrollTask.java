/*
 * Eases the wheel across a given pixel distance, called again and again by a timer. Each tick adds
 * a tenth of the remaining distance, at least one pixel, to the total scroll and posts 1000 for a
 * redraw. It stops once one pixel or less remains, or once a non-looping wheel would reach an end.
 * On stopping it cancels the timer work and posts 3000 to report the selection.
 */
package com.lornelia.base.widget.wheelview.scroll;

import com.lornelia.base.widget.wheelview.WheelView;

import java.util.TimerTask;

public class SmoothScrollTask extends TimerTask {
    private final WheelView wheelView;
    private int remainingDistance;  // 剩余移动距离
    private int initialDistance;    // 移动距离
    private int step;

    public SmoothScrollTask(WheelView wheelView, int distance) {
        this.wheelView = wheelView;
        this.initialDistance = distance;
        // Sentinel: the first run copies the initial distance in.
        this.remainingDistance = Integer.MAX_VALUE;
        this.step = 0;
    }
    @Override
    public final void run() {
        if (this.remainingDistance == Integer.MAX_VALUE) {
            this.remainingDistance = this.initialDistance;
        }
        this.step = (int) (((float) this.remainingDistance) * 0.1f);
        if (this.step == 0) {
            // Example: 25 pixels gives steps of 2 while the remainder is 20 or more, then steps of
            // 1 until only 1 remains.
            this.step = this.remainingDistance < 0 ? -1 : 1;
        }
        if (Math.abs(this.remainingDistance) <= 1) {
            this.wheelView.cancelFuture();
            this.wheelView.getHandler().sendEmptyMessage(3000);
            return;
        }
        this.wheelView.setTotalScrollY(this.wheelView.getTotalScrollY() + this.step);
        if (!this.wheelView.isLoop()) {
            float itemHeight = this.wheelView.getItemHeight();
            float initPosition = ((float) (-this.wheelView.getInitPosition())) * itemHeight;
            float initPosition2 = ((float) ((this.wheelView.getItemsCount() - 1) - this.wheelView.getInitPosition())) * itemHeight;
            if (this.wheelView.getTotalScrollY() <= initPosition || this.wheelView.getTotalScrollY() >= initPosition2) {
                // Takes back this tick's step, so the scroll returns to where it was before it
                // touched the limit.
                this.wheelView.setTotalScrollY(this.wheelView.getTotalScrollY() - this.step);
                this.wheelView.cancelFuture();
                this.wheelView.getHandler().sendEmptyMessage(3000);
                return;
            }
        }
        this.wheelView.getHandler().sendEmptyMessage(1000);
        this.remainingDistance -= this.step;

    }
}
