/*
 * Orders entries by the time of their first showtime as read from the cursor; an entry never
 * filled keeps -1 and sorts first.
 */
package com.MelviRex.PicketLib.showtimes;

import java.util.Comparator;

public class TimeComparator implements Comparator<ShowtimeItem> {

    @Override
    public int compare(ShowtimeItem lhs, ShowtimeItem rhs) {
        return compareByTime(lhs, rhs);
    }

    public int compareByTime(ShowtimeItem i1, ShowtimeItem i2) {

        Integer val1;
        Integer val2;

        val1 = i1.text.getFirstTime();
        val2 = i2.text.getFirstTime();

        return val1.compareTo(val2);
    }
}
