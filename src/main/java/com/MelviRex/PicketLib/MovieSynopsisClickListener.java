/*
 * Click handler that opens the synopsis dialog with the movie screen's current values.
 */
package com.MelviRex.PicketLib;

import android.view.View;

import com.MelviRex.PicketLib.dialogs.SynopsisDialog;

class MovieSynopsisClickListener implements View.OnClickListener {
	/**
	 * The movie screen whose movieId, movieName and synopsis fields are read on every click.
	 */
	final MovieAct activity;
	
	MovieSynopsisClickListener(MovieAct movieAct) {
		activity = movieAct;
	}
	
	@Override
	public void onClick(View view) {
		// Reads movieId, movieName and synopsis at click time.
		SynopsisDialog.newInstance(activity, activity.movieId, activity.movieName, activity.synopsis);
	}
}
