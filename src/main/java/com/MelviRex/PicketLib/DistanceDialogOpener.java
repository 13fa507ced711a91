/*
 * Each click opens a fresh DistanceDialog on the activity's support fragment manager, tagged
 * "DistanceDialog" so the manager can look it up.
 */
package com.MelviRex.PicketLib;

import android.view.View;

import com.MelviRex.PicketLib.dialogs.DistanceDialog;

class DistanceDialogOpener implements View.OnClickListener {
	final ConfigAct activity;
	
	DistanceDialogOpener(ConfigAct configAct) {
		activity = configAct;
	}
	
	@Override
	public void onClick(View v) {
		new DistanceDialog().show(activity.getSupportFragmentManager(), "DistanceDialog");
	}
}
