/*
 * Plain stand-in for Google Maps Android API v2 com.google.android.gms.maps.model.Marker (the map
 * renderer is not here; see MapView): a dot with its title, drawn by the MapView it is on.
 */
package com.google.android.gms.maps.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public final class Marker {

	private final View mapView;
	private final MarkerOptions options;

	/** Made by GoogleMap.addMarker. */
	public Marker(View mapView, MarkerOptions options) {
		this.mapView = mapView;
		this.options = options;
	}

	public LatLng getPosition() {
		return options.position;
	}

	public void setPosition(LatLng position) {
		// Writes into the MarkerOptions given to addMarker, so markers made from one options
		// object move together, unlike the library's.
		options.position = position;
		mapView.invalidate();
	}

	/** Draws the marker at the given point of the map view. */
	public void draw(Canvas canvas, float x, float y, float density, Paint paint) {
		paint.setColor(Color.HSVToColor(new float[] { options.icon.hue, 0.9f, 0.9f }));
		canvas.drawCircle(x, y, 8 * density, paint);
		paint.setColor(Color.BLACK);
		paint.setTextSize(14 * density);
		if (options.title != null) {
			canvas.drawText(options.title, x + 12 * density, y, paint);
		}
		if (options.snippet != null) {
			paint.setTextSize(12 * density);
			canvas.drawText(options.snippet, x + 12 * density, y + 16 * density, paint);
		}
	}
}
