/*
 * Applies one model state to ActPager on the UI thread. syncDialogHelper gets the state first;
 * SYNC_STARTED then requests the sync dialog, and the two idle states each show their own dialog.
 */
package com.MelviRex.PicketLib;

import com.MelviRex.PicketLib.dialogs.EnableLocationDialog;
import com.MelviRex.PicketLib.dialogs.NoTheatersDialog;
import com.MelviRex.PicketLib.model.ModelState;
import com.MelviRex.log.AppLog;

class StateChangeRunnable implements Runnable {
	final PagerStateListener listener;
	private final ModelState state;
	
	StateChangeRunnable(PagerStateListener pagerListener, ModelState modelState) {
		listener = pagerListener;
		state = modelState;
	}
	
	@Override
	public void run() {
		AppLog.debug("ActPager", "onStateChanged() " + state.name());

		// Called for every state, before any dialog is requested or shown.
		listener.pager.syncDialogHelper.setState(state);

		switch(state) {
		case SYNC_STARTED:
			listener.pager.requestSyncDialog();
			break;
		case IDLE_NO_GPS_NO_FAV_THEATERS:
			EnableLocationDialog dialog = new EnableLocationDialog();
			// The tag lets the fragment manager find this dialog again by name.
			dialog.show(listener.pager.getSupportFragmentManager(), "EnableLocationDialog");
			break;
		case IDLE_NO_CLOSE_THEATERS:
			// Tagged "NoCloseTheatersDialog", distinct from the location dialog's tag.
			new NoTheatersDialog().show(listener.pager.getSupportFragmentManager(), "NoCloseTheatersDialog");
			break;
		// Other states only update syncDialogHelper.
		default:
			break;
		}
	}
}
