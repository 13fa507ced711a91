package com.MelviRex.PicketLib.showtimes;

class MovieItem {
	final MovieShowtimeAdapter owner;

	String title;
	String releaseDate;
	String storeLink;
	String pictureUrl;
	String trailerUrl;
	String synopsis;
	/**
	 * Matches the id column of the peliculas table that ShareClickListener queries.
	 */
	long id;

	/**
	 * Class constructor
	 */
	MovieItem(MovieShowtimeAdapter owner) {
		this.owner = owner;
	}
}
