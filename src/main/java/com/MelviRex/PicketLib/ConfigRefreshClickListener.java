package com.MelviRex.PicketLib;

import android.view.View;

class ConfigRefreshClickListener implements View.OnClickListener {
	final ConfigAct activity;
	
	ConfigRefreshClickListener(ConfigAct configAct) {
		activity = configAct;
	}
	
	@Override
	public void onClick(View v) {
		// Forwards the click to ConfigAct.showSearchModeDialog().
		activity.showSearchModeDialog();
	}
}
