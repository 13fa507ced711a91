package com.MelviRex.PicketLib.movies;

import android.app.Activity;
import android.database.Cursor;
import android.os.Handler;

import com.MelviRex.PicketLib.model.MoviesDatabase;
import com.MelviRex.concurrent.ExecutorSingleton;
import com.MelviRex.log.AppLog;

/**
 * Base for grid loaders. queryCursor runs on the executor, and the cursor is delivered on the
 * handler's thread.
 */
public abstract class MovieLoaderBase {
    public MovieLoaderBase() {
    }
    
    /**
     * Queries the movies in the background and hands the cursor to the adapter.
     */
    public void loadMovies(Activity activity, android.support.v4.widget.CursorAdapter adapter, Handler handler, String tag) {
        AppLog.debug(tag, "updateMovies() ENTER");

        // Skips the load, and never calls onLoadFinished, when the activity is null or finishing
        // or the adapter is null.
        if (activity == null || activity.isFinishing() || adapter == null) {
            AppLog.warning(tag, "--------------Las peliculas no fueron actualizadas");
            return;
        }
        
        //Delegate the queries to a executor service
        ExecutorSingleton.getInstance().execute(new MovieLoadTask(this, activity, handler, adapter, tag));
    }
    
    /**
     * Called off the UI thread. Must not return null, because the result task calls getCount on
     * it.
     */
    abstract Cursor queryCursor(MoviesDatabase mDb);
    
    /**
     * Called on the handler's thread with the row count, which is 0 when nothing was found.
     */
    public void onLoadFinished(Activity activity, int count) {
        //Default no-op
    }
}
