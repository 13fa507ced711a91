/*
 * Plain stand-in for Google Maps Android API v2
 * com.google.android.gms.maps.model.BitmapDescriptorFactory (the map renderer is not here; see
 * MapView): default markers of a given hue.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

	public static final float HUE_RED = 0.0f;
	public static final float HUE_AZURE = 210.0f;

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(hue);
	}
}
