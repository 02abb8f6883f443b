/*
 * Runs wheel updates posted by the scroll tasks on the handler's thread. 1000 redraws, 2000
 * settles after a fling, 3000 reports the selected item, and other codes are ignored.
 */
package com.lornelia.base.widget.wheelview.scroll;

import android.os.Handler;
import android.os.Message;

import com.lornelia.base.widget.wheelview.WheelView;

public class ScrollHandler extends Handler {
    private final WheelView wheelView;

    public ScrollHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1000:
                // Only requests a redraw, because the posting task has already set the new scroll
                // offset.
                this.wheelView.invalidate();
                return;
            case 2000:
                this.wheelView.smoothScroll(WheelView.ACTION.FLING);
                return;
            case 3000:
                this.wheelView.onItemSelected();
                return;
            default:
        }
    }
}
