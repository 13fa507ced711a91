/*
 * Attribute id array and the fontName index that the typeface views read.
 */
package com.MelviRex.Typefaces;

public final class TypefaceAttrs {
	public static final int[] TextViewTypeFace = new int[] {
		2130772000
	};
	public static final int TextViewTypeFace_fontName = 0;
}
