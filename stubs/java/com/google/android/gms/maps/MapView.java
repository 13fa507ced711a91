/*
 * Plain stand-in for Google Maps Android API v2 com.google.android.gms.maps.MapView: the map
 * renderer and its tiles are not here. This view draws a plain background with a grid, and the
 * markers it is given as coloured dots with their title and snippet. Positions are placed by a
 * linear projection around the camera target (256 dp for 360 degrees at zoom 0, doubling with each
 * zoom level), and a tap is turned back into a LatLng by the same projection.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MapView extends View {

	private final GoogleMap map = new GoogleMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
	}

	/**
	 * Never null here, while the library's getMap() gives null when the map cannot be set up.
	 */
	public GoogleMap getMap() {
		return map;
	}

	/** Pixels per degree at the camera's zoom. */
	private float scale() {
		return (float) (256 * density * Math.pow(2, map.zoom) / 360);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xEE, 0xEA, 0xE0));
		paint.setColor(Color.rgb(0xD8, 0xD4, 0xC8));
		for (float x = 0; x < getWidth(); x += 64 * density) {
			canvas.drawLine(x, 0, x, getHeight(), paint);
		}
		for (float y = 0; y < getHeight(); y += 64 * density) {
			canvas.drawLine(0, y, getWidth(), y, paint);
		}
		float scale = scale();
		for (Marker marker : map.markers) {
			LatLng position = marker.getPosition();
			// Latitude is placed linearly here, where the real map uses a Mercator projection.
			float x = getWidth() / 2f + (float) (position.longitude - map.target.longitude) * scale;
			float y = getHeight() / 2f - (float) (position.latitude - map.target.latitude) * scale;
			marker.draw(canvas, x, y, density, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
			if (map.clickListener != null) {
				float scale = scale();
				map.clickListener.onMapClick(new LatLng(
						map.target.latitude - (event.getY() - getHeight() / 2f) / scale,
						map.target.longitude + (event.getX() - getWidth() / 2f) / scale));
			}
		}
		return true;
	}
}
