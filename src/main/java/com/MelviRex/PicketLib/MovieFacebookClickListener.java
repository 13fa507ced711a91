/*
 * Click handler that asks the movie screen to share the movie on Facebook.
 */
package com.MelviRex.PicketLib;

import android.view.View;

class MovieFacebookClickListener implements View.OnClickListener {
	/**
	 * The movie screen that receives the share request.
	 */
	final MovieAct activity;
	
	MovieFacebookClickListener(MovieAct movieAct) {
		activity = movieAct;
	}
	
	@Override
	public void onClick(View view) {
		// The click calls shareOnFacebook on the movie screen.
		activity.shareOnFacebook();
	}
}
