/*
 * Shows one theater on a map, working only from its launch extras and keeping no state. onCreate
 * reads the name, phone, address and both points. It fills the bar above the map, adds a red
 * theater marker and, when the user's point is valid, an azure marker for it. The camera then
 * centers on the theater.
 */
package com.MelviRex.PicketLib.Maps;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.TitledActivity;
import com.MelviRex.PicketLib.ViewResourceIds;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Map of one theater: name and address in the bar above the map, a marker with the name and phone
 * at the theater, and a second marker at the user's position when it is known.
 */
public class ActTheaterLocation extends TitledActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before TitledActivity.onPostCreate copies the title into the action bar.
		setTitle(StringResources.theaterLocation);
		setContentView(LayoutResources.map_get_location);

		Intent intent = getIntent();
		String name = intent.getStringExtra("nombre");
		String phone = intent.getStringExtra("telefono");
		String address = intent.getStringExtra("direccion");
		// Missing theater coordinates default to 0, which puts the marker at latitude 0, longitude
		// 0.
		LatLng theater = new LatLng(intent.getDoubleExtra("theater_latitude", 0),
				intent.getDoubleExtra("theater_longitude", 0));
		// These default to 0 too, and the check below treats 0 as unknown.
		double userLatitude = intent.getDoubleExtra("user_latitude", 0);
		double userLongitude = intent.getDoubleExtra("user_longitude", 0);

		((TextView) findViewById(ViewResourceIds.tvName)).setText(name);
		((TextView) findViewById(ViewResourceIds.tvAddress)).setText(address);

		// An empty or missing phone shows the unknownPhoneNumber text. A phone of "1234" makes the
		// snippet the phone label, then ": 1234".
		if (phone == null || phone.length() == 0) {
			phone = getString(StringResources.unknownPhoneNumber);
		}

		GoogleMap map = ((MapView) findViewById(ViewResourceIds.map)).getMap();
		map.addMarker(new MarkerOptions().position(theater).title(name)
				.snippet(getString(StringResources.phone) + ": " + phone)
				.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));

		// 0 is the model's value before any fix and -1000 its value for no location.
		if (userLatitude != 0 && userLongitude != 0 && userLatitude != -1000 && userLongitude != -1000) {
			map.addMarker(new MarkerOptions().position(new LatLng(userLatitude, userLongitude))
					.title(getString(StringResources.myLocation))
					.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
		}

		// The camera always centers on the theater at zoom 13, even when the user's marker lies
		// off screen.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(theater, 13));
	}
}
