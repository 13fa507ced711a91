package com.MelviRex.PicketLib;

import android.view.View;

class ConfigPrefClickListener implements View.OnClickListener {
	final ConfigAct activity;
	
	ConfigPrefClickListener(ConfigAct configAct) {
		activity = configAct;
	}
	
	@Override
	public void onClick(View v) {
		// Forwards the click to ConfigAct.togglePicketLogin().
		activity.togglePicketLogin();
	}
}
