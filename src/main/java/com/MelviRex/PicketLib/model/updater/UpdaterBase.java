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
	 * Duplicates are allowed and each copy is notified. Do not add or remove listeners inside a
	 * callback, because the for-each iterator is fail-fast.
	 */
	protected List<UpdateListener> listeners = new ArrayList<UpdateListener>();

	public void addListener(UpdateListener listener) {
		listeners.add(listener);
	}

	public void removeListener(UpdateListener listener) {
		listeners.remove(listener);
	}
	
	protected void notifyUpdated() {
		for (UpdateListener listener : listeners) {
			listener.onUpdated();
		}
	}
	
	protected void notifyFailed(int statusCode, String error) {
		for (UpdateListener listener : listeners) {
		    listener.onError2(statusCode, error);	
		}
	}
}
