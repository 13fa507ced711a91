package com.MelviRex.PicketLib.model;

/**
 * States passed to StateListener; the handlers here set IDLE, IDLE_NO_CLOSE_THEATERS and
 * DISPLAYING_MOVIES.
 */
public enum ModelState {
	IDLE,
	IDLE_NO_CLOSE_THEATERS, // there are no theaters near the user
	IDLE_NO_GPS_NO_FAV_THEATERS,

	SYNC_STARTED,
	DOWNLOADING_CITIES_THEATERS,
	GETTING_LOCATION,
	DOWNLOADING_SHOWTIMES,
	DISPLAYING_MOVIES,
}
