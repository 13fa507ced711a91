package com.MelviRex.PicketLib.DatesView;

public interface DateUpdater {
	/**
	 * parentId is the id last given to refreshData. date is the chosen entry's date field.
	 */
	public void onDateChanged(long parentId, String date);
}
