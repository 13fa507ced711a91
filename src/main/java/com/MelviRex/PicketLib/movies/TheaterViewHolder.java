/*
 * Row views and list position for TheaterListAdapter, stored as the row's tag for
 * TheaterRowClickListener.
 */
package com.MelviRex.PicketLib.movies;

import android.widget.ImageView;
import android.widget.TextView;

class TheaterViewHolder {
    final TheaterListAdapter adapter;
    TextView nameView;
    TextView distanceView;
    ImageView actionView;
    int position;

    TheaterViewHolder(TheaterListAdapter adapter) {
        this.adapter = adapter;
    }
}
