/*
 * Holds the views of one list row and that row's adapter position, so ShareClickListener can find
 * the row's MovieItem from a click.
 */
package com.MelviRex.PicketLib.showtimes;

import android.widget.ImageView;
import android.widget.TextView;

public class MovieViewHolder {

	final MovieShowtimeAdapter owner;

	public ImageView thumbnail;
	public TextView titleView;
	public TextView subtitleView;
	public TextView detailView;
	public int position;

	/**
	 * Constructor
	 */
	public MovieViewHolder(MovieShowtimeAdapter owner) {
		this.owner = owner;
	}
}
