/*
 * Implemented by the screens that hold an OrderByView and register through
 * setOrderShowtimesListener.
 */
package com.MelviRex.PicketLib.Utils;

/**
 * Told by OrderByView which order the user picked: 1 = by showtime, any other = the screen's own
 * order.
 */
public interface OrderListener {
    public void onOrderChanged(int index);
}
