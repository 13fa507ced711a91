/*
 * Opens the movie screen for a tapped movie header row. It finds the movie through the position
 * stored in the row's MovieViewHolder tag and passes its id as the pelicula_id extra.
 */
package com.MelviRex.PicketLib.showtimes;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.MelviRex.PicketLib.MovieAct;

class MovieRowClickListener implements View.OnClickListener {
    final MovieShowtimeAdapter adapter;

    MovieRowClickListener(MovieShowtimeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();

        MovieViewHolder rowHolder = (MovieViewHolder)view.getTag();
        int position =  rowHolder.position;
        MovieItem item = (MovieItem)adapter.getItem(position);

        // getItem returns null when the stored position is past the current entries, so a stale
        // tap does nothing.
        if (item != null) {
            Intent dataIntent = new Intent(context, MovieAct.class);

            dataIntent.putExtra("pelicula_id", item.id);

            // Brings an existing movie activity forward instead of stacking a new one.
            dataIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            context.startActivity(dataIntent);
        }
    }
}
