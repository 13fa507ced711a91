/*
 * Small working replacement of the astuetz ViewPagerExtensions ViewPagerTabButton, which is not
 * here. A Button used as a tab; the selected tab is marked with a bar in its text colour along
 * its bottom edge.
 */
package com.astuetz.viewpager.extensions;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

public class ViewPagerTabButton extends Button {

	private final Paint linePaint = new Paint();

	public ViewPagerTabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isSelected()) {
			float lineHeight = 4 * getResources().getDisplayMetrics().density;
			linePaint.setColor(getCurrentTextColor());
			canvas.drawRect(0, getHeight() - lineHeight, getWidth(), getHeight(), linePaint);
		}
	}
}
