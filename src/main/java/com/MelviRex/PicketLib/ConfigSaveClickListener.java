package com.MelviRex.PicketLib;

import android.view.View;

class ConfigSaveClickListener implements View.OnClickListener {
	final ConfigAct activity;
	
	ConfigSaveClickListener(ConfigAct configAct) {
		activity = configAct;
	}
	
	@Override
	public void onClick(View v) {
		// Forwards the click to ConfigAct.toggleFacebookSession().
		activity.toggleFacebookSession();
	}
}
