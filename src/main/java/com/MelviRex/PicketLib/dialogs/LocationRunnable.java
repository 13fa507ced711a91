/*
 * A delayed task that reveals the SyncDialog's default-location link, and does nothing once the
 * dialog is no longer attached to an activity.
 */
package com.MelviRex.PicketLib.dialogs;

import android.view.View;

import com.MelviRex.log.AppLog;

class LocationRunnable implements Runnable {
	final SyncDialog dialog;

	LocationRunnable(SyncDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		AppLog.debug("SyncDialog",
				"mLocationTask run() isAdded=" + this.dialog.isAdded());
		if (this.dialog.isAdded()) {
			this.dialog.defaultLocationView.setVisibility(View.VISIBLE);
		}
	}
}
