/*
 * Plain stand-in for Google Analytics v2's com.google.analytics.tracking.android.EasyTracker.
 * The analytics service is not here: screen starts and stops are written to the log, and
 * getTracker() gives a Tracker that logs each event.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {

	static final String TAG = "GAV2";
	private static final EasyTracker INSTANCE = new EasyTracker();
	private static final Tracker TRACKER = new Tracker();

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	public static Tracker getTracker() {
		return TRACKER;
	}

	/** No service to configure: nothing is read from the context. */
	public void setContext(Context context) {
	}

	public void activityStart(Activity activity) {
		Log.i(TAG, "activityStart " + activity.getClass().getCanonicalName());
	}

	public void activityStop(Activity activity) {
		Log.i(TAG, "activityStop " + activity.getClass().getCanonicalName());
	}
}
