/*
 * Lets the user place one marker on a map and returns its coordinates. onCreate builds the map and
 * shows the stored point if there is one. onMapClick creates or moves the single marker and
 * enables accept, and onClick returns the marker's position. The accept button stays disabled
 * while no marker exists, which is what lets onClick read the marker safely.
 */
package com.MelviRex.PicketLib.Maps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.TitledActivity;
import com.MelviRex.PicketLib.ViewResourceIds;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Picks the predefined location: a tap on the map places the marker, accept returns RESULT_OK with
 * the double extras def_user_lat/def_user_lon. Back leaves RESULT_CANCELED. The stored point comes
 * in the same extras, 0 when unset.
 */
public class ActMyLocation extends TitledActivity implements GoogleMap.OnMapClickListener, View.OnClickListener {
	private GoogleMap map;
	/**
	 * Null until the first point is placed. After that it is moved, never replaced or removed.
	 */
	private Marker marker;
	private Button btnAccept;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before TitledActivity.onPostCreate copies the title into the action bar.
		setTitle(StringResources.predefinedLocation);
		setContentView(LayoutResources.map_my_location);

		map = ((MapView) findViewById(ViewResourceIds.map)).getMap();
		map.setOnMapClickListener(this);

		btnAccept = (Button) findViewById(ViewResourceIds.btnAccept);
		btnAccept.setText(StringResources.accept);
		btnAccept.setOnClickListener(this);

		Intent intent = getIntent();
		// When the extras are missing, both coordinates default to 0 and so count as unset.
		double lat = intent.getDoubleExtra("def_user_lat", 0);
		double lng = intent.getDoubleExtra("def_user_lon", 0);
		// 0 in either coordinate counts as unset, as in ConfigAct.isLocationConfigured.
		if (lat != 0 && lng != 0) {
			LatLng point = new LatLng(lat, lng);
			// Going through onMapClick gives the stored point the same marker and enables accept.
			onMapClick(point);
			// Centers on the point at zoom level 13.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 13));
		} else {
			// Nothing to accept until a point is tapped.
			btnAccept.setEnabled(false);
		}
	}

	@Override
	public void onMapClick(LatLng point) {
		if (marker == null) {
			marker = map.addMarker(new MarkerOptions().position(point)
					.title(getString(StringResources.myLocation))
					.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
		} else {
			marker.setPosition(point);
		}
		// Once enabled, accept stays enabled, because the marker is never removed.
		btnAccept.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		// marker cannot be null here, because accept is only enabled after onMapClick has run.
		LatLng point = marker.getPosition();
		Intent result = new Intent();
		// The result uses the same extra names as the input, so the caller can pass it back in
		// unchanged next time.
		result.putExtra("def_user_lat", point.latitude);
		result.putExtra("def_user_lon", point.longitude);
		setResult(RESULT_OK, result);
		finish();
	}
}
