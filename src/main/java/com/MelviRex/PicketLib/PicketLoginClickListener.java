/*
 * Click handler that passes taps through to the ConfigAct it was created with.
 */
package com.MelviRex.PicketLib;

import android.view.View;

class PicketLoginClickListener implements View.OnClickListener {
	/**
	 * The settings screen this listener acts on.
	 */
	final ConfigAct activity;
	
	PicketLoginClickListener(ConfigAct configAct) {
		activity = configAct;
	}
	
	@Override
	public void onClick(View v) {
		// Forwards the click to ConfigAct.togglePicketLogin().
		activity.togglePicketLogin();
	}
}
