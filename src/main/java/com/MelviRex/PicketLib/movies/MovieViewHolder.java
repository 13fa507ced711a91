/*
 * Holds the views of one upcoming-movie row, with the MovieCursorAdapter that made it; it is kept
 * as the row's tag, so binding reuses these references instead of finding the views again.
 */
package com.MelviRex.PicketLib.movies;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row tag of an upcoming movie row, so binding needs no view lookups.
 */
class MovieViewHolder {
    final MovieCursorAdapter adapter;
    ImageView posterView;
    TextView nameView;
    TextView originalNameView;
    TextView infoView;
    ImageView trailerView;
    ImageView synopsisView;
    ImageView shareView;
    TextView releaseDateView;

    MovieViewHolder(MovieCursorAdapter adapter) {
        this.adapter = adapter;
    }
}
