/*
 * Holds the poster and title views of one grid item, stored as its view tag.
 */
package com.MelviRex.PicketLib.movies;

import android.widget.ImageView;
import android.widget.TextView;

class PosterViewHolder {
    final MoviePosterAdapter adapter;
    ImageView posterView;
    TextView titleView;

    PosterViewHolder(MoviePosterAdapter adapter) {
        this.adapter = adapter;
    }
}
