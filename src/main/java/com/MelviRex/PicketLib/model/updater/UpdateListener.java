package com.MelviRex.PicketLib.model.updater;

/**
 * Receives UpdaterBase outcomes: onUpdated on success, onError2 with a status code on failure.
 */
public interface UpdateListener {
	public void onUpdated();
	public void onError2(int statusCode, String error);
}
