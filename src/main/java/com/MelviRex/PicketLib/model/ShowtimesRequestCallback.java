/*
 * Listens to the showtimes part of a tables request and detaches after its first callback. On
 * data, it posts a MoviesDisplayRunnable to the model's handler so the state change runs on that
 * handler's thread. Errors and cancellation only detach it, leaving the state unchanged.
 */
package com.MelviRex.PicketLib.model;

import com.MelviRex.PicketLib.request.TablesListener;
import com.MelviRex.PicketLib.request.TablesRequester;

import org.json.JSONObject;

class ShowtimesRequestCallback implements TablesListener {
	final CinemaModel model;
	TablesRequester request;

	ShowtimesRequestCallback(CinemaModel model, TablesRequester request) {
		this.model = model;
		this.request = request;
	}

	@Override
	public void onData(JSONObject jsonObject) {
		request.removeShowtimesListener(this);
		model.handler.post(new MoviesDisplayRunnable(this));
	}

	@Override
	public void onError(int errorType, String message) {
		request.removeShowtimesListener(this);
	}

	@Override
	public void onCancelled() {
		request.removeShowtimesListener(this);
	}
}
