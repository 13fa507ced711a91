/*
 * Second half of a movie load, posted through the fragment's handler by MovieLoadTask. It decides
 * who owns the queried cursor: the adapter takes it when there are rows and the activity is
 * staying. Otherwise the cursor is closed here.
 */
package com.MelviRex.PicketLib.movies;

import android.app.Activity;
import android.database.Cursor;

import com.MelviRex.log.AppLog;

class MovieLoadResultTask implements Runnable{
    final MovieLoadTask loadTask;
    private final Cursor cursor;
    private final android.support.v4.widget.CursorAdapter adapter;
    private final String tag;
    private final Activity activity;
    
    MovieLoadResultTask(MovieLoadTask loadTask, Cursor cursor, android.support.v4.widget.CursorAdapter adapter, String tag, Activity activity) {
        this.loadTask = loadTask;
        this.cursor = cursor;
        this.adapter = adapter;
        this.tag = tag;
        this.activity = activity;
    }
    
    @Override
    public void run() {
        int count = cursor.getCount();
        if (activity.isFinishing() || activity.isChangingConfigurations()) {
            // The screen is closing or being recreated, so its fragment releases (or has released)
            // the adapter's cursor: nothing would close this one.
            cursor.close();
        } else if (count > 0) {
            // changeCursor closes the adapter's previous cursor, so only the newest result stays
            // open.
            adapter.changeCursor(cursor);
        } else {
            cursor.close();
            AppLog.warning(tag, "--------------No se encontraron peliculas");
        }
        
        // Called on every branch with the row count, even when the cursor was discarded.
        loadTask.loader.onLoadFinished(activity, count);
    }
}
