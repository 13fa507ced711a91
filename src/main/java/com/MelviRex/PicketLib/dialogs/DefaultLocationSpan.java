/*
 * A clickable text span that starts a sync from a saved default location, or opens the location
 * screen to choose one when none is saved. It writes the host SyncDialog's activity field and uses
 * its handler, so it depends on that dialog being attached when clicked.
 */
package com.MelviRex.PicketLib.dialogs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.style.ClickableSpan;
import android.view.View;

import com.MelviRex.PicketLib.Maps.ActMyLocation;
import com.MelviRex.PicketLib.model.CinemaModel;

class DefaultLocationSpan extends ClickableSpan {
	final SyncDialog dialog;

	DefaultLocationSpan(SyncDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Refreshes the dialog's shared activity field so the calls below use the current host.
		this.dialog.activity = this.dialog.getActivity();

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this.dialog.activity);
		double latitude = settings.getFloat("def_user_lat", 0);
		double longitude = settings.getFloat("def_user_lon", 0);
		// Zero counts as unset. If either coordinate is exactly 0, the location screen opens
		// instead of a sync.
		if (latitude != 0 && longitude != 0) {
			CinemaModel model = CinemaModel.getInstance(this.dialog.activity,
					this.dialog.handler);
			model.stopLocationUpdates();
			model.cancelRequest("j1");
			// Location updates and the pending request are stopped before the sync starts at the
			// stored coordinates.
			model.syncWithServerFirstTimeAt(true, latitude, longitude);
		} else {
			Intent i = new Intent(this.dialog.activity, ActMyLocation.class);
			double def_user_lat = settings.getFloat("def_user_lat",
					0);
			double def_user_lon = settings.getFloat("def_user_lon",
					0);
			i.putExtra("def_user_lat", def_user_lat);
			i.putExtra("def_user_lon", def_user_lon);
			this.dialog.activity.startActivityForResult(i,
					2);
		}
	}
}
