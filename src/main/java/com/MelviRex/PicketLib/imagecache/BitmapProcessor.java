package com.MelviRex.PicketLib.imagecache;

import android.graphics.Bitmap;

/**
 * Preprocesa la imagen antes de ser cacheada
 */
public interface BitmapProcessor {
	/**
	 * The returned bitmap replaces the input: it is saved to disk and displayed.
	 */
	public Bitmap process(Bitmap bitmap);
}
