/*
 * A single static helper that limits poster width before caching.
 */
package com.MelviRex.PicketLib.imagecache;

import android.graphics.Bitmap;

/**
 * Prepares a downloaded poster before it is cached: posters wider than MAX_WIDTH are scaled down,
 * keeping their aspect ratio, so the cached PNG and the drawables made from it stay small.
 */
public class BitmapTools {
	static final int MAX_WIDTH = 320;

	/**
	 * Returns the bitmap itself when it is at most MAX_WIDTH wide, otherwise a scaled copy; e.g.
	 * 640x960 gives 320x480.
	 */
	public static Bitmap transform(Bitmap bitmap) {
		int width = bitmap.getWidth();
		if (width <= MAX_WIDTH) {
			// A narrow bitmap comes back as the same object, so callers must not assume they hold
			// a copy.
			return bitmap;
		}
		// The multiplication happens before the division, so integer truncation loses less. A
		// 1000x1 bitmap gives 1 * 320 / 1000 = 0, which max raises to 1 because createScaledBitmap
		// needs a height above 0.
		int height = Math.max(1, bitmap.getHeight() * MAX_WIDTH / width);
		// true turns on bilinear filtering for the downscale.
		return Bitmap.createScaledBitmap(bitmap, MAX_WIDTH, height, true);
	}
}
