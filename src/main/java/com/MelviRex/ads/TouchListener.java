package com.MelviRex.ads;

/**
 * Notified when the ad container is touched.
 */
public interface TouchListener {
	
	/**
	 * Called once for each ACTION_DOWN that reaches the container, before its children handle it.
	 */
	public void onTouch();
}
