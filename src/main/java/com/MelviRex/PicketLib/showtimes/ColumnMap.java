/*
 * Base column map that holds the cursor index of the id column used to group rows.
 */
package com.MelviRex.PicketLib.showtimes;

public class ColumnMap {
    int columnId;

    final ShowtimeAdapter adapter;

    protected ColumnMap(ShowtimeAdapter adapter) {
        this.adapter = adapter;
    }
}
