/*
 * Background half of a date change: it runs the adapter's query for one id and date. It then posts
 * the cursor and the open database to the adapter's handler as a ShowtimeLoadTask.
 */
package com.MelviRex.PicketLib.showtimes;

import android.database.Cursor;

import com.MelviRex.log.AppLog;
import com.MelviRex.PicketLib.model.MoviesDatabase;

class ShowtimeDateLoader implements Runnable {
    final ShowtimeAdapter adapter;

    final long id;
    final String dateText;

    ShowtimeDateLoader(ShowtimeAdapter adapter, long id, String dateText) {
        this.adapter = adapter;
        this.id = id;
        this.dateText = dateText;
    }

    @Override
    public void run() {
        Cursor cursor;

        final MoviesDatabase database = MoviesDatabase.getInstance(adapter.activity);

        // A null database skips the load, and nothing is posted.
        if (database != null) {

            cursor = adapter.queryCursor(database, id, dateText);

            // Once posted, the task is responsible for closing the cursor and releasing the
            // database; otherwise the database is released here.
            if (cursor != null) {
                adapter.handler.post(new ShowtimeLoadTask(this, cursor, database));
            } else {
                AppLog.info(adapter.logTag, "updateDater() cursor is null");
                database.release();
            }
        }

    }
}
