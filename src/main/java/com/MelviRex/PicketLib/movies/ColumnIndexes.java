/*
 * Looks up the positions of the movie columns that MovieRow reads, once for a cursor, so each row
 * bind can read by index instead of searching column names again.
 */
package com.MelviRex.PicketLib.movies;

import android.database.Cursor;

class ColumnIndexes {
	int idColumn;
	int nameColumn;
	int originalNameColumn;
	int genreColumn;
	int ratingColumn;
	int posterColumn;
	int trailerColumn;
	int releaseDateColumn;
	final MovieCursorAdapter outer;

	/**
	 * Any column the cursor lacks gets index -1 from getColumnIndex.
	 */
	ColumnIndexes(MovieCursorAdapter outer,Cursor cursor) {
		this.outer = outer;
		this.idColumn = cursor.getColumnIndex("id");
		this.nameColumn = cursor.getColumnIndex("nombre");
		this.originalNameColumn = cursor
				.getColumnIndex("nombre_original");
		this.genreColumn = cursor.getColumnIndex("genero");
		this.ratingColumn = cursor
				.getColumnIndex("clasificacion");
		this.posterColumn = cursor.getColumnIndex("poster");
		this.trailerColumn = cursor.getColumnIndex("trailer");
		this.releaseDateColumn = cursor
				.getColumnIndex("fecha_estreno");
	}

}
