/*
 * Posted to the UI thread by SaveTask to show a short toast that the search mode changed. A toast
 * made on the worker thread would have no looper to run on.
 */
package com.MelviRex.PicketLib.dialogs;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.MelviRex.PicketLib.StringResources;

class SearchModeToast implements Runnable {
	final SaveTask parent;
	private final FragmentActivity activity;

	SearchModeToast(SaveTask parent, FragmentActivity activity) {
		this.parent = parent;
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(this.activity, this.activity.getString(StringResources.searchModeChanged), Toast.LENGTH_SHORT).show();
	}
}
