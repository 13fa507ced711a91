/*
 * Plain stand-in for Google Analytics v2's com.google.analytics.tracking.android.Tracker: each
 * event is written to the log instead of being sent.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

	Tracker() {
	}

	public void sendEvent(String category, String action, String label, Long value) {
		Log.i(EasyTracker.TAG, "event category=" + category + " action=" + action + " label=" + label
				+ " value=" + value);
	}
}
