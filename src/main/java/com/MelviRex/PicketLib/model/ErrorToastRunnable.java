/*
 * Posted to the model's handler, it shows the given message resource as a short toast and then
 * returns the model to IDLE.
 */
package com.MelviRex.PicketLib.model;

import android.widget.Toast;

class ErrorToastRunnable implements Runnable {
	final ShowtimesObserver observer;
	private final int messageRes;

	ErrorToastRunnable(ShowtimesObserver observer, int messageRes) {
		this.observer = observer;
		this.messageRes = messageRes;
	}

	@Override
	public void run() {
		Toast.makeText(observer.model.context, messageRes, Toast.LENGTH_SHORT).show();
		observer.model.setState(ModelState.IDLE);
	}
}
