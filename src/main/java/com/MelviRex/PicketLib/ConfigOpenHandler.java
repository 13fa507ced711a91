package com.MelviRex.PicketLib;

import android.view.View;

class ConfigOpenHandler implements View.OnClickListener {
	final ConfigAct activity;
	
	ConfigOpenHandler(ConfigAct configAct) {
		activity = configAct;
	}
	
	@Override
	public void onClick(View v) {
		// Forwards the click to ConfigAct.showLocationModeDialog().
		activity.showLocationModeDialog();
	}
}
