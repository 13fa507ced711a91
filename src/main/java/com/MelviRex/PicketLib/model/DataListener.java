/*
 * Callback interface with a single no-argument notification that data has changed.
 */
package com.MelviRex.PicketLib.model;

public interface DataListener {
	void onDataChanged();
}
