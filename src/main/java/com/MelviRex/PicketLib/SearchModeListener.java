/*
 * Handles a search mode chosen in ConfigAct. Every selection logs the mode's label to analytics.
 * Only when it differs from the stored "search_mode" preference is the new value committed and
 * "picket_action_search_mode_updated" broadcast through the activity's broadcast manager. The
 * broadcast's "complejos_obligatorios" count comes from CinemaModel only on this listener's first
 * change, and only if that change starts from a mode other than 0; otherwise it is 0.
 */
package com.MelviRex.PicketLib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.MelviRex.PicketLib.dialogs.OptionSelectedListener;
import com.MelviRex.PicketLib.model.CinemaModel;
import com.MelviRex.log.AppLog;

class SearchModeListener implements OptionSelectedListener {
	final ConfigAct activity;
	private final String favoritesAndNearbyLabel;
	private final String favoritesLabel;
	private final String nearbyLabel;
	
	/**
	 * Set on the first change of mode through this instance; after that CinemaModel is no longer
	 * queried by it.
	 */
	private boolean initialized;
	
	SearchModeListener(ConfigAct configAct) {
		activity = configAct;
		favoritesAndNearbyLabel = "Cines favoritos y cercanos";
		favoritesLabel = "Cines favoritos";
		nearbyLabel = "Cines cercanos";
		
		initialized = false;
	}
	
	@Override
	public void onOptionSelected(int option) {
		// An unset preference reads as 0, the mode modeLabel names favorites and nearby.
		int oldSearchMode = activity.preferences.getInt("search_mode", 0);
		int newSearchMode = option;

		// Logged even when the mode is unchanged; values outside 0 to 2 log "Invalid".
		String analyticsKey = modeLabel(newSearchMode);
		com.google.analytics.tracking.android.EasyTracker.getTracker().sendEvent("Configuracion", "Modo de busqueda", analyticsKey, 0L);

		if (oldSearchMode != newSearchMode) {
			int complexesRequired = 0;
			
			// Example: stored 1, chosen 2, first change queries CinemaModel; stored 0, chosen 1
			// keeps the count 0 but still sets initialized.
			if (oldSearchMode != 0 && !initialized) {
				CinemaModel dataManager = CinemaModel.getInstance(activity, new Handler());
				AppLog.debug("ConfigAct", "newSearchMode " + newSearchMode);
				complexesRequired = dataManager.requestFavCloseTheaters()[0];
			}
			initialized = true;

			SharedPreferences.Editor prefsEditor = activity.preferences.edit();
			prefsEditor.putInt("search_mode", option);
			prefsEditor.commit();

			// ConfigUpdateReceiver reacts to this action by calling updateSearchModeText.
			Intent intent = new Intent("picket_action_search_mode_updated");
			intent.putExtra("complejos_obligatorios", complexesRequired);
			activity.broadcastManager.sendBroadcast(intent);
		}
	}
	
	private String modeLabel(int searchMode) {
		String label;
		
		switch (searchMode) {
		case 0:
			label = favoritesAndNearbyLabel;
			break;

		case 1:
			label = favoritesLabel;
			break;

		case 2:
			label = nearbyLabel;
			break;

		default:
			label = "Invalid";
			break;
		}
		
		return label;
	}
}
