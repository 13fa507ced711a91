/*
 * Re-sorts TheaterAct's showtimesAdapter when the order selection changes and logs the choice as a
 * "Complejos"/"Ordenar" analytics event.
 */
package com.MelviRex.PicketLib;

import com.MelviRex.PicketLib.Utils.OrderListener;

class TheaterSortListener implements OrderListener {
	final TheaterAct theater;

	TheaterSortListener(TheaterAct theaterAct) {
		theater = theaterAct;		
	}

	@Override
	public void onOrderChanged(int pageIndex) {
		// Page 1 sorts with timeComparator and logs "Horario"; every other index uses
		// positionComparator and logs "Alfabeticamente".
		if(pageIndex == 1) {
			theater.showtimesAdapter.sortBy(TheaterAct.timeComparator);
			// The event value is always 0L; the label alone records which order was picked.
			com.google.analytics.tracking.android.EasyTracker.getTracker().sendEvent("Complejos", "Ordenar", "Horario", 0L);
		} else {
			theater.showtimesAdapter.sortBy(TheaterAct.positionComparator);
			com.google.analytics.tracking.android.EasyTracker.getTracker().sendEvent("Complejos", "Ordenar", "Alfabeticamente", 0L);
		}
	}
}
