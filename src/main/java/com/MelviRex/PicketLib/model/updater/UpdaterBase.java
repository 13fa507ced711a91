package com.MelviRex.PicketLib.model.updater;

import com.MelviRex.PicketLib.request.TablesListener;
import com.MelviRex.PicketLib.request.TablesRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for updaters fed by a TablesRequester; fans each result out to every registered
 * UpdateListener.
 */
public abstract class UpdaterBase implements TablesListener {
	protected TablesRequester source;
	/**
	 * Duplicates are allowed and each copy is notified. Listeners are notified over a copy, so a
	 * callback may add or remove listeners.
	 */
	protected List<UpdateListener> listeners = new ArrayList<UpdateListener>();

	public void addListener(UpdateListener listener) {
		listeners.add(listener);
	}

	public void removeListener(UpdateListener listener) {
		listeners.remove(listener);
	}
	
	protected void notifyUpdated() {
		for (UpdateListener listener : new ArrayList<UpdateListener>(listeners)) {
			listener.onUpdated();
		}
	}
	
	protected void notifyFailed(int statusCode, String error) {
		for (UpdateListener listener : new ArrayList<UpdateListener>(listeners)) {
		    listener.onError(statusCode, error);	
		}
	}
}
