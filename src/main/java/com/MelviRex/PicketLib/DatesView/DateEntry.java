/*
 * Holds one date's display parts; toString gives "dayName (dayMonth)" for the row's selection
 * label.
 */
package com.MelviRex.PicketLib.DatesView;

public class DateEntry {
	public String dayName;
	public String dayMonth;
	public String date;
	
	@Override
	public String toString() {
		return new StringBuilder(String.valueOf(dayName)).append(" (").append(dayMonth).append(")").toString();
	}
}
