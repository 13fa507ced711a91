/*
 * Loads a typeface from the app's assets at fonts/<name>.ttf, so "Bold" maps to fonts/Bold.ttf.
 * Each result is kept in a static map, so each name is created only once for the process.
 */
package com.MelviRex.Typefaces;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class FontCache {

	private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

	public static Typeface getTypeface(Context context, String fontname) {
		synchronized (cache) {
			if (!cache.containsKey(fontname)) {
				Typeface t = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s.ttf", fontname));
				cache.put(fontname, t);
			}
			return cache.get(fontname);
		}
	}
}
