/*
 * Applies a chosen location mode to ConfigAct's preferences.
 */
package com.MelviRex.PicketLib;

import com.MelviRex.PicketLib.dialogs.OptionSelectedListener;

class LocationModeListener implements OptionSelectedListener {
	final ConfigAct activity;
	
	LocationModeListener(ConfigAct configAct) {
		activity = configAct;
	}
	
	@Override
	public void onOptionSelected(int mode) {
		// An unset "location_mode" reads as 0, so choosing 0 on fresh preferences writes nothing
		// and leaves the text alone.
		if (activity.preferences.getInt("location_mode", 0) != mode) {
			activity.preferences.edit().putInt("location_mode", mode).commit();
			activity.updateLocationModeText(mode);
		}
		// Runs even when the mode is unchanged.
		if ((mode == 1) && (!ConfigAct.isLocationConfigured(activity.preferences))) {
			activity.openMyLocation();
		}
	}
}
