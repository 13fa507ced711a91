/*
 * Tag of a theater header row: its two text views and the last bound list position, read by
 * TheaterClickListener.
 */
package com.MelviRex.PicketLib.showtimes;

import android.widget.TextView;

public class TheaterHolder {
    public TextView nameView;
    public TextView infoView;
    public int position;

    final TheaterShowtimeAdapter owner;

    public TheaterHolder(TheaterShowtimeAdapter owner) {
        this.owner = owner;
    }
}
