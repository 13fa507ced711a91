/*
 * Posted to the handler once showtimes data arrives, it switches the model to DISPLAYING_MOVIES.
 */
package com.MelviRex.PicketLib.model;

class MoviesDisplayRunnable implements Runnable {
	final ShowtimesRequestCallback callback;

	MoviesDisplayRunnable(ShowtimesRequestCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.model.setState(ModelState.DISPLAYING_MOVIES);
	}
}
