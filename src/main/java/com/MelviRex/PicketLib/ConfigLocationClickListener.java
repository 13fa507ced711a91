/*
 * Ties a view's clicks to the ConfigAct instance given at construction, so the listener needs no
 * other state.
 */
package com.MelviRex.PicketLib;

import android.view.View;

class ConfigLocationClickListener implements View.OnClickListener {
	final ConfigAct activity;
	
	ConfigLocationClickListener(ConfigAct configAct) {
		activity = configAct;
	}
	
	@Override
	public void onClick(View v) {
		// Forwards the click to ConfigAct.openMyLocation().
		activity.openMyLocation();
	}
}
