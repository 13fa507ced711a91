/*
 * Column indexes that a MovieShowtimeAdapter fills in and then reads when it binds movie rows.
 * Each index stays 0 until it is set.
 */
package com.MelviRex.PicketLib.showtimes;

class MovieColumns extends ColumnMap {

	final MovieShowtimeAdapter owner;

	/**
	 * All int fields start at 0 until the owner sets them.
	 */
	int genreColumn, ratingColumn, posterColumn, trailerColumn, nameColumn, originalNameColumn;

	MovieColumns(MovieShowtimeAdapter owner) {
		super(owner);
		this.owner = owner;
	}
}
