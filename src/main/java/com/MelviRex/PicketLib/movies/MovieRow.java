/*
 * Copies one cursor row's movie fields into plain values, at the positions ColumnIndexes found.
 * Click listeners can then still use them after the cursor has moved or been replaced.
 */
package com.MelviRex.PicketLib.movies;

import android.database.Cursor;

class MovieRow {
	long id;
	String name;
	String originalName;
	String poster;
	String trailer;
	String releaseDate;
	String genre;
	String rating;
	final MovieCursorAdapter outer;

	MovieRow(MovieCursorAdapter outer, Cursor cursor,
			ColumnIndexes columnIndexes) {
		this.outer = outer;
		// Reads at the cursor's current position, so the caller must have moved it onto a row
		// first.
		this.id = cursor.getLong(columnIndexes.idColumn);
		this.name = cursor.getString(columnIndexes.nameColumn);
		this.originalName = cursor.getString(columnIndexes.originalNameColumn);
		this.poster = cursor.getString(columnIndexes.posterColumn);
		this.genre = cursor.getString(columnIndexes.genreColumn);
		this.rating = cursor.getString(columnIndexes.ratingColumn);
		this.trailer = cursor.getString(columnIndexes.trailerColumn);
		this.releaseDate = cursor.getString(columnIndexes.releaseDateColumn);
	}

}
