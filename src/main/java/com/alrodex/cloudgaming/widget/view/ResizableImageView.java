/*
 * Image view whose height follows the width it is given, scaled to its drawable's proportions;
 * without a drawable it measures as usual.
 */
package com.alrodex.cloudgaming.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class ResizableImageView extends AppCompatImageView {

  public ResizableImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ResizableImageView(Context context) {
    super(context);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    Drawable d = getDrawable();

    if (d != null) {
      // keep the drawable's aspect ratio, rounding the height up
      int width = MeasureSpec.getSize(widthMeasureSpec);
      // Width is taken from the spec in any mode; e.g. width 300 with a 200x150 drawable gives
      // 225, and width 100 with a 3x1 drawable gives 33.3, rounded to 34.
      int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
      setMeasuredDimension(width, height);
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }
}
