/*
 * Passes each network progress change, as an in-progress flag, straight to the model's GPS
 * listeners.
 */
package com.MelviRex.PicketLib.model;

import com.MelviRex.PicketLib.request.ProgressListener;

class NetworkStateListener implements ProgressListener {
	final CinemaModel model;

	NetworkStateListener(CinemaModel model) {
		this.model = model;
	}

	@Override
	public void onProgress(boolean inProgress) {
		model.notifyGpsListeners(inProgress);
	}
}
