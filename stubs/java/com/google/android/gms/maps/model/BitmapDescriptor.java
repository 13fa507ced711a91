/*
 * Plain stand-in for Google Maps Android API v2 com.google.android.gms.maps.model.BitmapDescriptor
 * (the map renderer is not here; see MapView): the marker's colour.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}
}
