package com.MelviRex.PicketLib.model.updater;

/**
 * Receives UpdaterBase outcomes: onUpdated on success, onError with a status code on failure.
 */
public interface UpdateListener {
	public void onUpdated();
	public void onError(int statusCode, String error);
}
