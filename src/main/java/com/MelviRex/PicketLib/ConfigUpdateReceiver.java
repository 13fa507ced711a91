package com.MelviRex.PicketLib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.MelviRex.log.AppLog;

class ConfigUpdateReceiver extends BroadcastReceiver {
	final ConfigAct activity;
	
	ConfigUpdateReceiver(ConfigAct configAct) {
		super();
		
		activity = configAct;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		AppLog.debug("ConfigAct", "Intent received action = " + action);
		// Actions are compared as exact strings, so senders must use these literals as spelled.
		if (action.equals("picket_action_teathers_updated")) {
			activity.updateFavTheatersText();
			// updateFavTheatersText runs first, and updateSearchModeText follows only when the intent
			// carries "search_mode".
			if (intent.hasExtra("search_mode")) {
				activity.updateSearchModeText();
			}
		/*
		 * Distancia ha sido modificada
		 */
		} else if (action.equals("picket_action_distance_updated")) {
			activity.updateDistanceText();
		/*
		 * Modo de busqueda ha sido modificado
		 */
		} else if (action.equals("picket_action_search_mode_updated")) {
			// Sent by SearchModeListener after it saves a new mode.
			activity.updateSearchModeText();
		}
	}
}
