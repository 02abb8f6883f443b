package com.lornelia.gamestream.core.widget.meterview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.lornelia.gamestream.core.R;

/** The speed meter's attributes as set in XML (DLMeterView), with their defaults. */
public class MeterViewAttr {
    private final int backgroundColor;
    private final int startColor;
    private final int endColor;
    private final int circleColor;
    private final int progressColor;
    private final int progressStrokeWidth;
    private final int textColor;
    private final int textSize;
    private final String text;
    private final int padding;
    private final int tikeColor;
    private final int tikeStrSize;
    private final CharSequence[] tikeStrArray;

    public MeterViewAttr(Context context, AttributeSet attrs, int defStyleAttr) {
        // Every attribute is read here and the typed array is recycled at the end; nothing may
        // read it after recycle.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.DLMeterView, defStyleAttr, 0);
        // Dimension defaults are dp converted by truncation, e.g. 6 dp at density 2.75 is 16.5,
        // which becomes 16 px.
        float d = context.getResources().getDisplayMetrics().density;
        backgroundColor = t.getColor(R.styleable.DLMeterView_meter_background_color, Color.TRANSPARENT);
        startColor = t.getColor(R.styleable.DLMeterView_meter_start_color, Color.parseColor("#4FC3F7"));
        endColor = t.getColor(R.styleable.DLMeterView_meter_end_color, Color.parseColor("#E53935"));
        // The default is white with alpha 0x33, i.e. 51 of 255.
        circleColor = t.getColor(R.styleable.DLMeterView_meter_circle_color, Color.parseColor("#33FFFFFF"));
        progressColor = t.getColor(R.styleable.DLMeterView_meter_progress_color, Color.WHITE);
        progressStrokeWidth = t.getDimensionPixelSize(R.styleable.DLMeterView_meter_progress_stroke_width, (int) (6 * d));
        textColor = t.getColor(R.styleable.DLMeterView_meter_text_color, Color.WHITE);
        textSize = t.getDimensionPixelSize(R.styleable.DLMeterView_meter_text_size, (int) (14 * d));
        String s = t.getString(R.styleable.DLMeterView_meter_text);
        // A missing text attribute becomes an empty string, so getText never returns null.
        text = s == null ? "" : s;
        padding = t.getDimensionPixelSize(R.styleable.DLMeterView_meter_padding, 0);
        tikeColor = t.getColor(R.styleable.DLMeterView_meter_tike_color, Color.WHITE);
        tikeStrSize = t.getDimensionPixelSize(R.styleable.DLMeterView_meter_tike_str_size, (int) (10 * d));
        // This attribute has no default: without it, the tick label array is null.
        tikeStrArray = t.getTextArray(R.styleable.DLMeterView_meter_tike_str_array);
        t.recycle();
    }

    public int getBackgroundColor() { return backgroundColor; }

    public int getStartColor() { return startColor; }

    public int getEndColor() { return endColor; }

    public int getCircleColor() { return circleColor; }

    public int getProgressColor() { return progressColor; }

    public int getProgressStrokeWidth() { return progressStrokeWidth; }

    public int getTextColor() { return textColor; }

    public int getTextSize() { return textSize; }

    public String getText() { return text; }

    public int getPadding() { return padding; }

    public int getTikeColor() { return tikeColor; }

    public int getTikeStrSize() { return tikeStrSize; }

    public CharSequence[] getTikeStrArray() { return tikeStrArray; }
}
