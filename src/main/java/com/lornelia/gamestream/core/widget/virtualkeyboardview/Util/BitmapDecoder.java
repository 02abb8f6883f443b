/*
 * Decodes drawable resources into bitmaps that use less memory, through a lazily created shared
 * instance. The option factories set RGB_565, which stores two bytes per pixel, and a power-of-two
 * inSampleSize. The size-targeted decode reads only the image bounds first, derives a sample size
 * from them, and then decodes. When decoding throws, it retries with double the sample size and
 * then with half the requested size, so a failing resource is tried at ever smaller scales before
 * null is returned.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDecoder {

	private static BitmapDecoder instance;

	private BitmapDecoder() {

	};

	/**
	 * Doubles the sample size while half of each original dimension, divided by it, still meets
	 * the request, so the result is a power of two. Example: 1000x800 requested at 200x200 halves
	 * to 500x400; 1 and 2 pass, 4 gives 125 < 200, so 4 is returned. If the image exceeds the
	 * request but half of it does not, the result is still forced to 2; if the image fits, it is
	 * 1.
	 */
	private int calculateSampleSize(BitmapFactory.Options options, int width, int hight) {
		int orginalWidth = options.outWidth;
		int orginalHeight = options.outHeight;
		int inSampleSize = 1;

		if (orginalHeight > hight || orginalWidth > width) {

			final int halfHeight = orginalHeight / 2;
			final int halfWidth = orginalWidth / 2;

			while ((halfWidth / inSampleSize >= width) && (halfHeight / inSampleSize >= hight)) {
				inSampleSize *= 2;
			}
			if (inSampleSize == 1) {
				inSampleSize = inSampleSize * 2;
			}
		}
		return inSampleSize;

	}

	public static BitmapDecoder getInstence() {
		if (instance == null) {
			instance = new BitmapDecoder();
		}
		return instance;
	}

	/**
	 * With no options, a sample size of 2 is used, falling back to 4 if decoding throws. A
	 * caller's options object is changed in place on failure: its inSampleSize is doubled before
	 * the retry.
	 */
	public Bitmap decodeBitmapResource(Resources res, int resId, BitmapFactory.Options option) {

		Bitmap bitmap = null;
		if (option == null) {
			try {
				option = getOptions(2);
				bitmap = BitmapFactory.decodeResource(res, resId, option);
			} catch (Exception e) {
				bitmap = BitmapFactory.decodeResource(res, resId, getOptions(4));
			}
		} else {
			try {
				bitmap = BitmapFactory.decodeResource(res, resId, option);
			} catch (Exception e) {
				try {
					option.inJustDecodeBounds = true;
					option.inSampleSize = option.inSampleSize * 2;
					option.inJustDecodeBounds = false;
					bitmap = BitmapFactory.decodeResource(res, resId, option);
				} catch (Exception e1) {
					decodeBitmapResource(res, resId, option);
				}
				bitmap = BitmapFactory.decodeResource(res, resId, option);
			}
		}

		return bitmap;
	}

	public BitmapFactory.Options getOptions(int inSampleSize) {

		if (inSampleSize < 0) {
			inSampleSize = 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inSampleSize = inSampleSize;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inJustDecodeBounds = false;

		return options;

	}

	public BitmapFactory.Options getOptions(int width, int hight) {
		if (width < 0 || hight<0) {
			throw new IllegalArgumentException("reqWidth or reqHeight can't be 0");
		}
		BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		decodeOptions.inJustDecodeBounds = true;
		// calculateSampleSize reads outWidth and outHeight, but nothing has been decoded into
		// these options yet, so they are still 0 here and the result is 1; decodeBitmapResource
		// reads the image's bounds and computes it again before decoding.
		decodeOptions.inSampleSize = calculateSampleSize(decodeOptions, width, hight);
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		decodeOptions.inPurgeable = true;
		decodeOptions.inInputShareable = true;
		decodeOptions.inJustDecodeBounds = false;

		return decodeOptions;
	}

	public Bitmap decodeBitmapResource(Resources res, int resId, int width, int hight) {
		if (width < 0 || hight<0) {
			throw new IllegalArgumentException("reqWidth or reqHeight can't be 0");
		}
		BitmapFactory.Options decodeOptions = getOptions(width, hight);

		try {
			decodeOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(res, resId, decodeOptions);
			decodeOptions.inSampleSize = calculateSampleSize(decodeOptions, width, hight);
			decodeOptions.inJustDecodeBounds = false;
			return BitmapFactory.decodeResource(res, resId, decodeOptions);
		} catch (Exception e) {
			try {
				decodeOptions.inJustDecodeBounds = true;
				decodeOptions.inSampleSize = decodeOptions.inSampleSize * 2;
				decodeOptions.inJustDecodeBounds = false;
				return BitmapFactory.decodeResource(res, resId, decodeOptions);
			} catch (Exception e1) {
				if (width == 0 && hight == 0) {
					return null;
				}
				// Each level halves both requested sizes with integer division, e.g. 5x3, then
				// 2x1, 1x0, 0x0; only a failed attempt at 0x0 returns null.
				return decodeBitmapResource(res, resId, width / 2, hight / 2);
			}
		}
	}

}
