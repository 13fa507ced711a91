/*
 * Background job that stores the favorite theaters chosen in TheaterPickerDialog, asks the model
 * for the resulting theater count, and announces the update by local broadcast. It reaches the
 * dialog's adapter and arguments through the click listener that created it.
 */
package com.MelviRex.PicketLib.dialogs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.MelviRex.PicketLib.model.CinemaModel;
import com.MelviRex.PicketLib.model.MoviesDatabase;

class SaveTask implements Runnable {
	private final Handler handler;
	private final FragmentActivity activity;
	final SaveClickListener parent;

	SaveTask(SaveClickListener parent, FragmentActivity activity, Handler handler) {
		this.parent = parent;
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		// Only entries whose value is true become ids. A theater mapped to false is left out, so
		// an empty list is passed when nothing is checked.
		Set<Map.Entry<Long, Boolean>> theaterStates = this.parent.dialog.adapter.getFavoriteStates().entrySet();
		List<Long> ids = new ArrayList<Long>();
		for (Map.Entry<Long, Boolean> entry : theaterStates) {
			if (entry.getValue().booleanValue()) {
				ids.add(entry.getKey());
			}
		}

		// The city id comes from the arguments set in TheaterPickerDialog.newInstance.
		long cityId = this.parent.dialog.getArguments().getLong(
				TheaterPickerDialog.ARG_CITY_ID);
		MoviesDatabase database = MoviesDatabase.getInstance(this.activity);
		if (database != null) {
			// The finally block releases the database reference even when the update throws.
			try {
				database.updateFavoritos(cityId, ids);
			} finally {
				database.release();
			}
		}

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.activity);
		int searchMode = settings.getInt("search_mode", 0);
		CinemaModel mModel = CinemaModel.getInstance(this.activity, this.handler);
		int[] complexes;
		int requiredComplexes;
		// search_mode 1 counts favorites only; every other value counts favorites plus nearby. Only element 0
		// is sent.
		if (searchMode == 1) {
			complexes = mModel.requestFavTheaters();
			requiredComplexes = complexes[0];
		} else {
			complexes = mModel.requestFavCloseTheaters();
			requiredComplexes = complexes[0];
		}
		Intent broadcastIntent = new Intent("picket_action_teathers_updated");
		broadcastIntent.putExtra("complejos_obligatorios", requiredComplexes);

		// Mode 2 is reset to 0, both in the broadcast and in preferences, and the user is told
		// through a toast posted to the UI thread. Any other mode adds no search_mode extra. For
		// example, a stored 2 sends the favorites-plus-nearby count with search_mode 0, and the
		// next run reads 0.
		if (searchMode == 2) {
			broadcastIntent.putExtra("search_mode", 0);
			settings.edit().putInt("search_mode", 0).commit();
			this.activity.runOnUiThread(new SearchModeToast(this, this.activity));
		}
		// Sent after the preference commit, so receivers that re-read search_mode see the new
		// value.
		LocalBroadcastManager.getInstance(this.activity).sendBroadcast(broadcastIntent);
	}
}
