/*
 * Image view that keeps a width-to-height ratio, read as "w:h" from the dl_img_ratio attribute or
 * set in code. After the normal measure pass it keeps one measured side and derives the other from
 * the ratio. A ratio of 0, the default when the attribute is absent, leaves the normal measurement
 * unchanged.
 */
package com.lornelia.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.lornelia.gamestream.core.R;

public class RatioImageView extends AppCompatImageView {
    private float ratio;
    public RatioImageView(Context context) {
        super(context);
        parseRatioAttributes(context,null,0);
    }

    /**
     * Parses "16:9" to 16/9, about 1.78. Anything but two digit-only parts, such as "1.5:1" or
     * "16x9", throws IllegalArgumentException.
     */
    private void parseRatioAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.DLRatioImageView,defStyleAttr,0);
        String ratioStr = a.getString(R.styleable.DLRatioImageView_dl_img_ratio);
        // The string has already been read out, so the array can be recycled before parsing.
        a.recycle();
        if (!TextUtils.isEmpty(ratioStr)) {
            String[] ratioValues = ratioStr.split(":");
            if(ratioValues.length != 2 || !TextUtils.isDigitsOnly(ratioValues[0])
                    || !TextUtils.isDigitsOnly(ratioValues[1])){
                throw new IllegalArgumentException("app:ratio should be a string in the format " +
                        "\"<width>:<height>\": "+ratioStr);
            }
            int w = Integer.parseInt(ratioValues[0]);
            int h = Integer.parseInt(ratioValues[1]);

            ratio = (float)w/(float) h;
        }
    }

    public float getRatio() {
        return ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Also false for NaN, as "0:0" gives.
        if (ratio > 0) {
            int width,height;
            // With an exact height, width follows it: height 300 and ratio 16/9 give 533.
            // Otherwise width is kept and height derived: width 320 gives 180.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                height = getMeasuredHeight();
                width = Math.round(height * ratio);
                // The minimum-size floor is applied only above Jelly Bean.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    width = Math.max(width, getMinimumWidth());
                }
            }else {
                width = getMeasuredWidth();
                height = Math.round(width/ratio);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    height = Math.max(height,getMinimumHeight());
                }
            }
            setMeasuredDimension(width,height);
        }
    }

    public void setRatio(float ratio) {
        // An unchanged ratio skips the relayout and redraw.
        if (this.ratio!= ratio) {
            this.ratio = ratio;
            requestLayout();
            invalidate();
        }
    }


    /**
     * setRatio(4, 3) stores about 1.333; h is the divisor.
     */
    public void setRatio(float w, float h) {
        setRatio(w / h);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        parseRatioAttributes(context,attrs,0);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseRatioAttributes(context,attrs,defStyleAttr);
    }
}
