/*
 * Opens the detail screen for a tapped theater row, but only if the theater's actualizado flag is
 * 1. That flag is set for theaters in the showtimes update. Otherwise a short toast is shown. The
 * row is found through the holder's stored position, and the theater is looked up in the database
 * by its _id.
 */
package com.MelviRex.PicketLib.movies;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.TheaterAct;
import com.MelviRex.PicketLib.model.MoviesDatabase;

class TheaterRowClickListener implements View.OnClickListener {
    final TheaterListAdapter adapter;

    TheaterRowClickListener(TheaterListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        TheaterViewHolder holder = (TheaterViewHolder) v.getTag();
        //Doesn't create a copy, will return the existing/cursor
        Cursor cursor = (Cursor) adapter.getItem(holder.position);
        int columnIndex = cursor.getColumnIndexOrThrow("_id");
        final long theaterId = cursor.getLong(columnIndex);
        Cursor theaterCursor = null;
        MoviesDatabase mDb = MoviesDatabase.getInstance(v.getContext());
        // If the database is missing or closed, the tap does nothing.
        if (mDb != null && mDb.isOpen()) {
            try {
                theaterCursor = mDb.getComplejo(theaterId);
    
                if (theaterCursor != null) {
                    try {
                        if (theaterCursor.moveToFirst()) {
                            if (theaterCursor.getInt(theaterCursor.getColumnIndex("actualizado")) == 1) {
                                Intent detail = new Intent(v.getContext(), TheaterAct.class);
                                // REORDER_TO_FRONT brings an existing TheaterAct to the front
                                // instead of stacking a second one.
                                detail.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                detail.putExtra("id", cursor.getLong(columnIndex));
                                v.getContext().startActivity(detail);
                            } else {
                                Toast.makeText(v.getContext(), v.getContext().getString(StringResources.theaterNotUpdated), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } finally {
                        // The inner finally closes the theater cursor before the outer one
                        // releases the database, on success and on exceptions alike.
                        theaterCursor.close();
                    }
                }
            } finally {
                mDb.release();
            }
        }
    }
}
