package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class BitmapRecycler {
	/**
	 * A null drawable or bitmap, or one already recycled, is skipped, so calling this twice is
	 * harmless.
	 */
	private static void recycleDrawable(BitmapDrawable drawable) {
		if (null != drawable) {
			recycleBitmap(drawable.getBitmap());
		}
	}

	private static void recycleBitmap(Bitmap bitmap) {
		if (null != bitmap && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	public static void recycleImageViewBitMap(ImageView imageView) {
		if (null != imageView) {
			Drawable drawable = imageView.getDrawable();
			imageView.setImageBitmap(null);
			// The drawable is read before the image is cleared from the view, so its bitmap is
			// still reachable here and can be recycled.
			if (drawable instanceof BitmapDrawable) {
				recycleDrawable((BitmapDrawable) drawable);
			}
		}
	}
}
