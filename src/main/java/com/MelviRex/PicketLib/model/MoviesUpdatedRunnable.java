/*
 * Posted with a delay after a showtimes update, it returns the model to IDLE and then shows a
 * short "movies updated" toast.
 */
package com.MelviRex.PicketLib.model;

import android.widget.Toast;

import com.MelviRex.PicketLib.StringResources;

class MoviesUpdatedRunnable implements Runnable {
	final ShowtimesObserver observer;

	MoviesUpdatedRunnable(ShowtimesObserver observer) {
		this.observer = observer;
	}

	@Override
	public void run() {
		observer.model.setState(ModelState.IDLE);
		Toast.makeText(observer.model.context, StringResources.moviesUpdated, Toast.LENGTH_SHORT).show();
	}
}
