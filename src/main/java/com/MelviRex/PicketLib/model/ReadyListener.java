/*
 * Single-method callback for a ready signal. ShowtimesObserver uses it to release a held refresh.
 */
package com.MelviRex.PicketLib.model;

public interface ReadyListener {
	void onReady();
}
