/*
 * Background half of a movie load, run on the shared executor by MovieLoaderBase.loadMovies. It
 * asks the loader for its cursor and posts a MovieLoadResultTask to hand the cursor over.
 */
package com.MelviRex.PicketLib.movies;

import android.app.Activity;
import android.database.Cursor;
import android.os.Handler;

import com.MelviRex.PicketLib.model.MoviesDatabase;

class MovieLoadTask implements Runnable {
    final MovieLoaderBase loader;
    private final Activity activity;
    private final Handler handler;
    private final android.support.v4.widget.CursorAdapter adapter;
    private final String tag;

    MovieLoadTask(MovieLoaderBase loader, Activity activity,
            Handler handler, android.support.v4.widget.CursorAdapter adapter, String tag) {
        this.loader = loader;
        this.activity = activity;
        this.handler = handler;
        this.adapter = adapter;
        this.tag = tag;
    }

    @Override
    public void run() {

        Cursor cursor = null;
        MoviesDatabase mDb = MoviesDatabase.getInstance(this.activity);
        // Without a database instance nothing is posted, so neither the adapter nor onLoadFinished
        // hears about this load.
        if (mDb != null) {
            try {
                cursor = loader.queryCursor(mDb);
                //Post the results to the UI thread
                handler.post(new MovieLoadResultTask(this, cursor, adapter, tag, activity));
            } finally {
                // Release the connection
                mDb.release();
            }
        }
    }
}
