/*
 * Holds one movie's display fields and database id, with a reference to its owning
 * MovieShowtimeAdapter.
 */
package com.MelviRex.PicketLib.showtimes;

class MovieItem {
	final MovieShowtimeAdapter owner;

	String title;
	String genre;
	String trailer;
	String pictureUrl;
	String rating;
	String originalName;
	long id;

	/**
	 * Class constructor
	 */
	MovieItem(MovieShowtimeAdapter owner) {
		this.owner = owner;
	}
}
