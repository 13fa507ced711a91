/*
 * Click handler that passes taps through to the ConfigAct it was created with.
 */
package com.MelviRex.PicketLib;

import android.view.View;

class SearchModeClickListener implements View.OnClickListener {
	/**
	 * The settings screen this listener acts on.
	 */
	final ConfigAct activity;
	
	SearchModeClickListener(ConfigAct configAct) {
		activity = configAct;
	}
	
	@Override
	public void onClick(View v) {
		// Forwards the click to ConfigAct.showSearchModeDialog().
		activity.showSearchModeDialog();
	}
}
