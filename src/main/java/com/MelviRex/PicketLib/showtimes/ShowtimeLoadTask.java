/*
 * Main-thread half of a load: applies a queried cursor to the adapter, reapplies the remembered
 * sort and notifies the list.
 */
package com.MelviRex.PicketLib.showtimes;

import android.database.Cursor;

import com.MelviRex.PicketLib.model.MoviesDatabase;

import java.util.Collections;

class ShowtimeLoadTask implements Runnable {
    final ShowtimeDateLoader loader;

    private final Cursor cursor;
    private final MoviesDatabase database;

    ShowtimeLoadTask(ShowtimeDateLoader loader, Cursor cursor, MoviesDatabase database) {
        this.loader = loader;
        this.cursor = cursor;
        this.database = database;
    }

    @Override
    public void run() {
        try {
            // A date left before its load arrived is skipped, so its rows cannot replace those of
            // the date chosen after it.
            if (loader.adapter.lastId != loader.id || !loader.adapter.lastDate.contentEquals(loader.dateText))
                return;
            // Rows are grouped first, then sorted if sortBy set a comparator, and only then is the
            // list told to redraw.
            loader.adapter.loadCursor(cursor);
            if (loader.adapter.comparator != null) {
                Collections.sort(loader.adapter.rows, loader.adapter.comparator);
            }
            loader.adapter.notifyDataSetChanged();
        } finally {
            // Runs on every path, including the skipped stale case, so each posted cursor is
            // closed and its database released here.
            cursor.close();
            database.release();
        }
    }
}
