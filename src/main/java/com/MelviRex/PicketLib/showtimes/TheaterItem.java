/*
 * Header data for one theater entry, filled by TheaterShowtimeAdapter.readRow.
 */
package com.MelviRex.PicketLib.showtimes;

class TheaterItem {
    final TheaterShowtimeAdapter owner;

    String name;
    double distance;
    long theaterId;

    TheaterItem(TheaterShowtimeAdapter owner) {
        this.owner = owner;
    }
}
