/*
 * Column indexes for theater header rows; columnId holds the complejo_id index used for grouping.
 */
package com.MelviRex.PicketLib.showtimes;

class TheaterColumns extends ColumnMap {
    final TheaterShowtimeAdapter owner;

    int nameColumn;
    int distanceColumn;

    TheaterColumns(TheaterShowtimeAdapter owner) {
        super(owner);
        this.owner = owner;
    }
}
