/*
 * Plays the link fixed at construction through ModelUtils.openTrailer, passing MovieAct's
 * movieName as it stands when the view is clicked.
 */
package com.MelviRex.PicketLib;

import android.view.View;

import com.MelviRex.PicketLib.Utils.ModelUtils;

class MovieLinkClickListener implements View.OnClickListener {
	final MovieAct movieAct;	
	private final String link;

	MovieLinkClickListener(MovieAct movieAct, String trailerLink) {
		this.movieAct = movieAct;
		link = trailerLink;
	}
	
	@Override
	public void onClick(View view) {
		ModelUtils.openTrailer(movieAct, link, movieAct.movieName);
	}
}
