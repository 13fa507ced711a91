package com.MelviRex.Typefaces;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.MelviRex.log.AppLog;

public class EditTextTypeface extends EditText {

	public EditTextTypeface(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The TypedArray is recycled right after use, so it must not be read after applyTypeface.
		TypedArray styledAttributes = context.obtainStyledAttributes(attrs, TypefaceAttrs.TextViewTypeFace, defStyle, 0);
		applyTypeface(context, styledAttributes);
		styledAttributes.recycle();
	}
	
	public EditTextTypeface(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray styledAttributes = context.obtainStyledAttributes(attrs, TypefaceAttrs.TextViewTypeFace);
		applyTypeface(context, styledAttributes);
		styledAttributes.recycle();
	}
	
	/**
	 * Reads no attributes, so the view keeps the default typeface.
	 */
	public EditTextTypeface(Context context) {
		super(context);
	}
	
	/**
	 * Get the typeface from the assets folder regarding the fontName attribute.
	 * @param styledAttributes The attributes for this view (Note: they have to include the fontName attribute, otherwise the typeface won't get applied)
	 */
	private void applyTypeface(Context context, TypedArray styledAttributes){
		String fontName = (String) styledAttributes.getText(TypefaceAttrs.TextViewTypeFace_fontName);
		// A missing fontName leaves the default typeface in place and only logs a warning.
		if ( fontName != null ){
			Typeface typeface = FontCache.getTypeface(context, fontName);
			setTypeface(typeface);
		} else {
			AppLog.warn("EditTextTypeface", "fontName is null");
		}
	}
}
