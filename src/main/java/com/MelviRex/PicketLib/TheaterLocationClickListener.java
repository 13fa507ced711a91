/*
 * Opens ActTheaterLocation for the theater shown in TheaterAct. It passes the theater's name,
 * phone, address and coordinates, plus the user's coordinates read from CinemaModel. When the
 * theater's position is unknown it shows a short toast instead of opening the map.
 */
package com.MelviRex.PicketLib;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.MelviRex.PicketLib.Maps.ActTheaterLocation;
import com.MelviRex.PicketLib.model.CinemaModel;

class TheaterLocationClickListener implements View.OnClickListener {
	final TheaterAct theater;
	
	TheaterLocationClickListener(TheaterAct theaterAct) {
		theater = theaterAct;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// A coordinate of exactly 0 counts as unknown; for example latitude 0 with longitude -58
		// still shows the toast.
		if (theater.theaterData.latitude != 0 && theater.theaterData.longitude != 0) {
			// The model is used here only to read the user's position.
			CinemaModel cinemaDataManager = CinemaModel.getInstance(theater, new Handler());

			Intent theaterMapIntent = new Intent(theater, ActTheaterLocation.class);
			theaterMapIntent.putExtra("nombre", theater.theaterData.name);
			theaterMapIntent.putExtra("telefono", theater.theaterData.phone);
			theaterMapIntent.putExtra("direccion",theater.theaterData.address);

			// The theater coordinates are stored as double extras, so the receiver must read them
			// with getDoubleExtra.
			theaterMapIntent.putExtra("theater_latitude", theater.theaterData.latitude);
			theaterMapIntent.putExtra("theater_longitude", theater.theaterData.longitude);
			theaterMapIntent.putExtra("user_latitude", cinemaDataManager.getLatitude());
			theaterMapIntent.putExtra("user_longitude", cinemaDataManager.getLongitude());

			theater.startActivity(theaterMapIntent);
		} else {
			Toast.makeText(theater, theater.getString(StringResources.theaterLocationNotFound), Toast.LENGTH_SHORT).show();
		}
	}
}
