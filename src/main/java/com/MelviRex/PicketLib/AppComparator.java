package com.MelviRex.PicketLib;

import java.util.Comparator;

/**
 * Raw Comparator: both arguments are cast to AppInfo, so any other type throws ClassCastException.
 */
class AppComparator implements Comparator {
	final ShareShowtimesProvider provider;
	private String[] preferredPackages;

	AppComparator(ShareShowtimesProvider shareShowtimesProvider) {
		provider = shareShowtimesProvider;		

		preferredPackages = new String[] {
				"com.whatsapp",				
				"com.facebook.katana",
				"com.google.android.apps.plus",
				"com.google.android.gm"						
		};
	}

	/**
	 * Compares two AppInfo objects based on matching with a list of pre-defined package names and then "alphabetically" based on the label.
	 */
	@Override
	public int compare(Object lhsObj, Object rhsObj) {
		return compareApps((AppInfo) lhsObj, (AppInfo) rhsObj);
	}

	/**
	 * Compares two AppInfo objects based on matching with a list of pre-defined package names and then "alphabetically" based on the label.
	 */
	public int compareApps(AppInfo lhs, AppInfo rhs) {
		// Preferred packages are checked in list order, so WhatsApp sorts before Gmail, and any
		// listed package sorts before an unlisted one.
		for(String pkg : preferredPackages){
			if (lhs.packageName.contentEquals(pkg)) {
				// Two targets of the same preferred app go by their labels, like the rest.
				return rhs.packageName.contentEquals(pkg) ? lhs.label.compareTo(rhs.label) : -1;
			} else if (rhs.packageName.contentEquals(pkg)) {
				return 1;
			}
		}
		// String.compareTo is case-sensitive, so "Zoom" sorts before "app".
		return lhs.label.compareTo(rhs.label);
	}
}
