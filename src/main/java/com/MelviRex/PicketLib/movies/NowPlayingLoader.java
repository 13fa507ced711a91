/*
 * Supplies the now-playing query for MovieLoaderBase, so the grid loads the getCarteleraMovies
 * cursor.
 */
package com.MelviRex.PicketLib.movies;

import android.database.Cursor;

import com.MelviRex.PicketLib.model.MoviesDatabase;

class NowPlayingLoader extends MovieLoaderBase {
    final MoviesGridFragment fragment;

    NowPlayingLoader(MoviesGridFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    Cursor queryCursor(MoviesDatabase mDb) {
        return mDb.getCarteleraMovies();
    }
}
