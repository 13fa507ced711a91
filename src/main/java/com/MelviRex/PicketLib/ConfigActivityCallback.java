/*
 * Login-finished callback that makes the given ConfigAct refresh its login text.
 */
package com.MelviRex.PicketLib;

import com.MelviRex.PicketLib.login.LoginFinishedListener;

class ConfigActivityCallback implements LoginFinishedListener {
	final ConfigAct activity;
	
	ConfigActivityCallback(ConfigAct configAct) {
		activity = configAct;
	}

	@Override
	public void onFinished() {
		activity.updatePicketLoginText();
	}
}
