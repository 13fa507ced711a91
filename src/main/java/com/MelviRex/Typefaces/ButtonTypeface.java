package com.MelviRex.Typefaces;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.MelviRex.log.AppLog;

public class ButtonTypeface extends Button {
	
	public ButtonTypeface(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		// The TypedArray is recycled right after use, so it must not be read after applyTypeface.
		TypedArray styleAttrs = context.obtainStyledAttributes(attrs, TypefaceAttrs.TextViewTypeFace, defStyle, 0);
		applyTypeface(context, styleAttrs);
		styleAttrs.recycle();
	}
	
	public ButtonTypeface(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray styleAttrs = context.obtainStyledAttributes(attrs, TypefaceAttrs.TextViewTypeFace);
		applyTypeface(context, styleAttrs);
		styleAttrs.recycle();
	}
	
	/**
	 * Reads no attributes, so the default typeface stays.
	 */
	public ButtonTypeface(Context context) {
		super(context);
	}
	
	/**
	 * Get the typeface from the assets folder regarding the fontName attribute.
	 * @param styleAttributes The attributes for this view (Note: they have to include the fontName attribute, otherwise the typeface won't get applied)
	 */
	private void applyTypeface(Context context, TypedArray styleAttributes) {
		String fontName = (String) styleAttributes.getText(TypefaceAttrs.TextViewTypeFace_fontName);
		// Without fontName, the view keeps its default typeface and only a warning is logged.
		if ( fontName != null ) {
			Typeface typeface = FontCache.getTypeface(context, fontName);
			setTypeface(typeface);
		} else {
			AppLog.warn("TextViewTypeface", "Typeface is null");
		}
	}
}
