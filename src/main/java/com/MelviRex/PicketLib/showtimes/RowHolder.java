/*
 * Tag of a showtimes row, giving setRowText its TextView without a view lookup.
 */
package com.MelviRex.PicketLib.showtimes;

import android.widget.TextView;

class RowHolder {
    public TextView text;

    final ShowtimeAdapter adapter;

    RowHolder(ShowtimeAdapter adapter) {
        this.adapter = adapter;
    }
}
