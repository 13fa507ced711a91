/*
 * Supplies the upcoming-movies query to MovieLoaderBase as its queryCursor step, for the loads
 * that ComingMoviesFragment requests on each update.
 */
package com.MelviRex.PicketLib.movies;

import android.database.Cursor;

import com.MelviRex.PicketLib.model.MoviesDatabase;

class ComingMoviesCursorSource extends MovieLoaderBase {
	final ComingMoviesFragment fragment;

	ComingMoviesCursorSource(ComingMoviesFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	Cursor queryCursor(MoviesDatabase database) {
		return database.getUpcomingMovies();
	}

}
