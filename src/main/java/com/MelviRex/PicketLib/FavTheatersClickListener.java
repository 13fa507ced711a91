/*
 * Click handler that opens a new city picker for ConfigAct on every tap.
 */
package com.MelviRex.PicketLib;

import android.view.View;

import com.MelviRex.PicketLib.dialogs.CityPickerDialog;

class FavTheatersClickListener implements View.OnClickListener {
	/**
	 * The settings screen passed to each new picker.
	 */
	final ConfigAct activity;
	
	FavTheatersClickListener(ConfigAct configAct) {
		activity = configAct;
	}
	
	@Override
	public void onClick(View v) {
		// Creates the city picker for this activity on each click.
		CityPickerDialog.newInstance(activity);
	}
}
