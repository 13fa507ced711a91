/*
 * Receives the local broadcasts TheatersFragment registers for: theater, distance and search-mode
 * updates. It answers each one, whatever its action or extras, by queuing a full list reload.
 */
package com.MelviRex.PicketLib.movies;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.MelviRex.log.AppLog;

class TheatersUpdateReceiver extends BroadcastReceiver {
	final TheatersFragment fragment;

	TheatersUpdateReceiver(TheatersFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		AppLog.log("TheatersFragment",
				"Intent received with action = " + intent.getAction());
		this.fragment.reloadLists();
	}

}
