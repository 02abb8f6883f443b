package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
			imageView.setImageBitmap(null);
			// The image is cleared from the view before the drawable is read, so getDrawable may
			// already return null here, and then nothing is recycled.
			recycleDrawable((BitmapDrawable) imageView.getDrawable());
		}
	}
}
