/*
 * Re-sorts MovieAct's showtimesAdapter whenever the order selection changes and reports the chosen
 * order as a "Peliculas"/"Ordenar" analytics event.
 */
package com.MelviRex.PicketLib;

import com.MelviRex.PicketLib.Utils.OrderListener;

class MovieSortListener implements OrderListener {
	final MovieAct activity;

	MovieSortListener(MovieAct movieAct) {
		activity = movieAct;
	}

	@Override
	public void onOrderChanged(int pageIndex) {
		// Page 1 sorts with timeComparator and logs "Horario"; every other index uses
		// positionComparator and logs "Distancia".
		if (pageIndex == 1) {
			activity.showtimesAdapter.sortBy(MovieAct.timeComparator);
			// The event value is always 0L, so only the label tells the two orders apart in
			// analytics.
			com.google.analytics.tracking.android.EasyTracker.getTracker().sendEvent("Peliculas", "Ordenar", "Horario", 0L);        
		} else {
			activity.showtimesAdapter.sortBy(MovieAct.positionComparator);
			com.google.analytics.tracking.android.EasyTracker.getTracker().sendEvent("Peliculas", "Ordenar", "Distancia", 0L);          
		}
	}
}
