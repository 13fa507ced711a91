/*
 * One list entry: the header data from readRow together with the ShowtimeText of its showtimes.
 */
package com.MelviRex.PicketLib.showtimes;

public class ShowtimeItem {
    final ShowtimeAdapter adapter;

    /**
     * A MovieItem or a TheaterItem, depending on which adapter read it.
     */
    Object data;
    ShowtimeText text;

    ShowtimeItem(ShowtimeAdapter adapter, Object data, ShowtimeText text) {
        super();
        this.adapter = adapter;
        this.data = data;
        this.text = text;

    }

}
