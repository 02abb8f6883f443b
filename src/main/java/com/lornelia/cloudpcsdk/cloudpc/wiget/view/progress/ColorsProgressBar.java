package com.lornelia.cloudpcsdk.cloudpc.wiget.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/** A rounded progress bar (0..100) whose filled part runs from blue to green. */
public class ColorsProgressBar extends View {
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mMax = 100;
    private int mCurrent;

    public ColorsProgressBar(Context context) {
        this(context, null);
    }

    public ColorsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBgPaint.setColor(Color.parseColor("#E0E0E0"));
    }

    public void setCurrentCount(int count) {
        // Clamped into 0..mMax, so the fill never runs past either end. For example, 130 with max
        // 100 becomes 100, and -5 becomes 0.
        mCurrent = Math.max(0, Math.min(mMax, count));
        invalidate();
    }

    public int getCurrentCount() {
        return mCurrent;
    }

    public void setMaxCount(int max) {
        // A zero or negative max falls back to 100, which also keeps the division in onDraw away
        // from zero.
        mMax = max <= 0 ? 100 : max;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        // Half the height as corner radius gives fully round ends.
        float r = h / 2f;
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, r, r, mBgPaint);
        // Filled width in proportion to progress. For example, width 300, current 40 and max 100
        // give 120.
        float fw = w * mCurrent / mMax;
        if (fw > 0) {
            // The gradient spans the whole width, not just the filled part, so a short fill shows
            // only the blue end.
            mFgPaint.setShader(new LinearGradient(0, 0, w, 0, Color.parseColor("#1E88E5"), Color.parseColor("#43A047"), Shader.TileMode.CLAMP));
            mRect.set(0, 0, fw, h);
            canvas.drawRoundRect(mRect, r, r, mFgPaint);
        }
    }
}
