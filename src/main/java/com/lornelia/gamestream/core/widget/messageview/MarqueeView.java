package com.lornelia.gamestream.core.widget.messageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One line of text that scrolls from right to left once; when it has scrolled out, the
 * PlayFinishListener is told.
 */
public class MarqueeView extends View {

    public interface PlayFinishListener {
        void onOnePlayedFinished();
    }

    /** Pixels per frame. */
    private static final float SPEED = 3f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String content = "";
    private float offset;
    private boolean rolling;
    private PlayFinishListener finishListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        // 14 sp in pixels, so the text follows the font size setting.
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnPlayFinishListener(PlayFinishListener listener) {
        this.finishListener = listener;
    }

    public void setContent(String text) {
        content = text == null ? "" : text;
        // Starts just past the right edge. Before layout, getWidth is 0, so the text starts at the
        // left edge.
        offset = getWidth();
        rolling = true;
        invalidate();
    }

    public void stopRoll() {
        // Stopping by hand does not call the finish listener.
        rolling = false;
        invalidate();
    }

    public boolean isRolling() {
        return rolling;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!rolling) {
            return;
        }
        // Centres the text vertically: ascent is negative, so the baseline drops by half the text
        // height.
        float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(content, offset, y, paint);
        offset -= SPEED;
        // Finishes only when the whole text width has passed the left edge; after that, no further
        // frame is posted.
        if (offset < -paint.measureText(content)) {
            rolling = false;
            if (finishListener != null) {
                finishListener.onOnePlayedFinished();
            }
        } else {
            // Each drawn frame schedules the next, so speed follows the frame rate: 3 px per frame
            // is 180 px/s at 60 fps.
            postInvalidateOnAnimation();
        }
    }
}
