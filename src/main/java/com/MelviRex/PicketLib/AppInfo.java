package com.MelviRex.PicketLib;

import android.graphics.drawable.Drawable;

/**
 * Container for holding information about an application which is capable of handling the share intent.
 */
class AppInfo {
	/**
	 * One share target. packageName is matched against the preferred list, and label orders the
	 * rest.
	 */
	final ShareShowtimesProvider provider;
	
	String label;
	String packageName;
	String activityName;
	Drawable icon;

	AppInfo(ShareShowtimesProvider shareShowtimesProvider, String packageName, String activityName, String label, Drawable icon) {
		provider = shareShowtimesProvider;
		this.packageName = packageName;
		this.label = label;
		this.activityName = activityName;
		this.icon = icon;
	}
}
