package com.alrodex.cloudgaming.widget.actionbar.bluractionbar.blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Makes a frosted copy of a picture: scaled down by the factor given and back up, which smooths
 * it (a cheap blur).
 */
public class BlurHelper {

    public static Bitmap blur(Bitmap source, int factor) {
        // Null, or a factor of 1 or less, hands back the source itself rather than a new bitmap.
        if (source == null || factor <= 1) {
            return source;
        }
        // Each side is at least one pixel, since a bitmap can't be zero wide. For example, 100x30
        // with factor 8 gives 12x3, and 5x5 with factor 8 gives 1x1.
        int w = Math.max(1, source.getWidth() / factor);
        int h = Math.max(1, source.getHeight() / factor);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true), 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
