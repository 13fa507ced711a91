/*
 * Orders entries by the cursor position of their first showtime, which restores query order after
 * another sort.
 */
package com.MelviRex.PicketLib.showtimes;

import java.util.Comparator;

public class PositionComparator implements Comparator<ShowtimeItem> {

    @Override
    public int compare(ShowtimeItem lhs, ShowtimeItem rhs) {
        return compareByPosition(lhs, rhs);
    }

    public int compareByPosition(ShowtimeItem i1, ShowtimeItem i2) {
        Integer val1 = i1.text.getFirstPosition();
        Integer val2 = i2.text.getFirstPosition();

        return val1.compareTo(val2);
    }
}
