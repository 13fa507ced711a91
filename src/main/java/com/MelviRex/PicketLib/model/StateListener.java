/*
 * Single-method callback that receives the new ModelState when a state change is reported.
 */
package com.MelviRex.PicketLib.model;

public interface StateListener {
	void onStateChanged(ModelState state);
}
